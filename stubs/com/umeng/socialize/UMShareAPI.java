// Stand-in for the Umeng share SDK's entry (com.umeng.socialize.UMShareAPI), which no registry
// serves. Shares are kept in memory (see ShareAction); sign-in answers as the platform would
// after the person signs in, with an open id and token derived from the platform and the app
// that asks.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
	/** Every share made, oldest first. */
	public static final List<ShareAction> shares = Collections.synchronizedList(new ArrayList<ShareAction>());

	private static UMShareAPI instance;
	private final Context context;

	private UMShareAPI(Context context) {
		this.context = context;
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** Whether the client app of the platform is installed on the device. */
	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		try {
			activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Sign-in: the listener gets uid/openid, access_token and expires_in on the main thread. */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		// No screen is shown and isInstall is not consulted, so the listener only ever gets
		// onComplete; the SDK can also report onError or onCancel.
		if (listener == null) {
			return;
		}
		final Map<String, String> data = new HashMap<String, String>();
		String openId = digest(platform.name() + ":" + activity.getPackageName());
		data.put("uid", openId);
		data.put("openid", openId);
		data.put("access_token", UUID.nameUUIDFromBytes((openId + ":" + platform.name()).getBytes()).toString().replace("-", ""));
		data.put("expires_in", "7776000");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 0, data);
			}
		});
	}

	/** Results are delivered directly, so nothing waits on activity results. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				sb.append(String.format("%02X", hash[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(text.hashCode());
		}
	}
}
