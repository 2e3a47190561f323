/*
 * Wraps the Tencent SDK login. login first tries to restore a saved session; otherwise the SDK's
 * login screen reports through uiListener. That report arrives only if the host activity forwards
 * its onActivityResult here. Errors are turned into a JSON object with ret and msg, so the
 * listener always gets JSON; a cancel reports nothing.
 */
package cn.com.beltaren.util.thirdpartylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 登录：通过 QQ 互联 SDK 授权，授权结果（ret、openid、access_token、expires_in）以 JSON 交给监听者
 */
public class QQLogin {

	/** 登录所需的权限 */
	private static final String SCOPE = "all";

	public interface LoginCallback {
		void onComplete(JSONObject values);
	}

	private final Context context;
	private final Tencent tencent;
	private LoginCallback loginListener;
	/**
	 * The same listener serves login, reAuth and forwarded activity results.
	 */
	private final IUiListener uiListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// A response that is not a JSONObject is dropped.
			if (loginListener != null && response instanceof JSONObject) {
				loginListener.onComplete((JSONObject) response);
			}
		}

		@Override
		public void onError(UiError error) {
			if (loginListener != null) {
				JSONObject values = new JSONObject();
				try {
					values.put("ret", error.errorCode);
					values.put("msg", error.errorMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loginListener.onComplete(values);
			}
		}

		@Override
		public void onCancel() {
		}
	};

	public QQLogin(Context context) {
		this.context = context;
		// The package name is passed as the app id.
		this.tencent = Tencent.createInstance(context.getPackageName(), context);
	}

	public void setLoginListener(LoginCallback listener) {
		this.loginListener = listener;
	}

	/**
	 * 登录；传入已保存的 openId、accessToken 和有效期（秒）时先恢复会话，会话仍有效则直接返回
	 */
	public void login(String openId, String accessToken, String expiresIn) {
		if (openId != null && accessToken != null && expiresIn != null) {
			tencent.setOpenId(openId);
			tencent.setAccessToken(accessToken, expiresIn);
			// A still-valid session returns with no callback at all.
			if (tencent.isSessionValid()) {
				return;
			}
		}
		// The context must be an Activity, or this cast throws.
		tencent.login((Activity) context, SCOPE, uiListener);
	}

	/**
	 * 需要重新授权时（ret 100030）再次登录
	 */
	public void reLogin() {
		tencent.reAuth((Activity) context, SCOPE, uiListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must be called from the host activity's onActivityResult; otherwise uiListener never
		// fires.
		Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
	}
}
