/*
 * Serves as the application object: it sets the service address at startup and answers account key
 * requests by reading UserData on every call. It also holds the handler that background work
 * reports to, set and read by other code. The id and key getters each have a second name that
 * returns the same value.
 */
package cn.com.beltaren.util.config;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.thread.BackgroundInit;

/**
 * The application: the signed-in account's keys for requests, and the handler that background
 * sync reports to.
 */
public class Config extends Application {
	public static boolean IsToastTip = true;
	private Handler handler;
	private BackgroundInit backgroundInit;

	@Override
	public void onCreate() {
		super.onCreate();
		// The service address is a setting; a test or the start may set it again afterwards.
		AppConfig.serviceUrl = getString(R.string.service_url);
	}

	/**
	 * The member id from UserData is returned as decimal text.
	 */
	public String getMemberId() {
		return String.valueOf(UserData.getMemberId(this));
	}

	public String getClientKey() {
		return UserData.getClientKey(this);
	}

	/**
	 * getClientId returns the same value as getClientKey.
	 */
	public String getClientId() {
		return getClientKey();
	}

	public int getUserId() {
		return UserData.getUserId(this);
	}

	/**
	 * getAccountId returns the same value as getUserId.
	 */
	public int getAccountId() {
		return getUserId();
	}

	/**
	 * The keys are read from UserData on every call, so there is nothing cached to reload.
	 */
	public void refresh() {
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setBackgroundInit(BackgroundInit backgroundInit) {
		this.backgroundInit = backgroundInit;
	}

	public String getCachePath() {
		// The path is built under the external storage root each time; the directory is not
		// created here.
		return Environment.getExternalStorageDirectory() + "/garberia/zzzsleep/cache";
	}
}
