// Stand-in for WeChat's sign-in web API (GET https://api.weixin.qq.com/sns/oauth2/access_token),
// which no test can reach: trades the one-time code from SendAuth.Resp for the person's open id
// and an access token, answering the same JSON fields (access_token, expires_in, refresh_token,
// openid, scope). The open id is derived from the app id and the app's package (one person per
// app), the token from the code; nothing is a fixed value.
package com.tencent.mm.sns;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuth2 {
	/**
	 * No secret is taken and any non-empty code passes, even a reused one; WeChat needs the app
	 * secret and accepts each code it issued only once.
	 */
	public static String accessToken(String appId, String packageName, String code) {
		JSONObject json = new JSONObject();
		try {
			if (code == null || code.length() == 0) {
				json.put("errcode", 40029);
				json.put("errmsg", "invalid code");
				return json.toString();
			}
			String openId = "o" + hex(appId + ":" + packageName).substring(0, 27);
			json.put("access_token", hex(openId + ":" + code));
			json.put("expires_in", 7200);
			json.put("refresh_token", hex(code + ":" + openId));
			json.put("openid", openId);
			json.put("scope", "snsapi_userinfo");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	private static String hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
