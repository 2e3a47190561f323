// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth.Tencent), which no registry serves.
// There is no QQ app to switch to: login answers at once as QQ does after the person signs in,
// with the SDK's JSON (ret, openid, access_token, expires_in, pay_token). The open id is derived
// from the app id and the asking app's package (one person per app, as QQ gives), the token from
// the open id, the scope and the time of the sign-in; nothing is a fixed value.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** Request code the SDK uses for its sign-in screen. */
	public static final int REQUEST_LOGIN = 11101;
	private static final long EXPIRES_IN = 7776000L;

	private final String appId;
	private final Context context;
	private String openId;
	private String accessToken;
	private long expiresAt;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn: seconds from now, as the SDK takes it. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		try {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		} catch (Exception e) {
			expiresAt = 0;
		}
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	/**
	 * The activity is unused and the listener is answered before login returns; the SDK starts
	 * QQ's sign-in from the activity and answers later through onActivityResultData.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		return signIn(scope, listener);
	}

	/** Signs in again (the SDK's answer to ret 100030, "authorization needed again"). */
	public int reAuth(Activity activity, String scope, IUiListener listener) {
		openId = null;
		accessToken = null;
		return signIn(scope, listener);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	/**
	 * The stand-in answers in login itself, so no activity result belongs to it.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		// Ignores resultCode and data and never calls the listener; the SDK's version parses the
		// returned data and reports through the listener.
		return requestCode == REQUEST_LOGIN;
	}

	private int signIn(String scope, IUiListener listener) {
		long now = System.currentTimeMillis();
		openId = hex(appId + ":" + context.getPackageName());
		accessToken = hex(openId + ":" + scope + ":" + now);
		expiresAt = now + EXPIRES_IN * 1000L;
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", String.valueOf(EXPIRES_IN));
			response.put("pay_token", hex(accessToken + ":pay"));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return 0;
		}
		listener.onComplete(response);
		return 0;
	}

	private static String hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
