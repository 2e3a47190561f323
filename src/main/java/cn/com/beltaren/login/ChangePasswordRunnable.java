/*
 * Sends the forgot-password reset request through ApiClient: phone number, new password, numeric
 * verification code and the app id. It reports the outcome to NewPSWActivity as an integer code
 * through sendMessage. A ret of 0 maps to code 0, and any other ret forwards the server's
 * err_code. A null or unparsable response maps to 2000.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordRunnable implements Runnable {
	private final String phoneNumber;
	private final String newPassword;
	private final int verifyCode;
	final NewPSWActivity activity;

	ChangePasswordRunnable(NewPSWActivity newPswActivity, String phoneNumber, String newPassword, int verifyCode) {
		this.activity = newPswActivity;
		this.phoneNumber = phoneNumber;
		this.newPassword = newPassword;
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		try {
			HashMap hashMap = new HashMap();
			hashMap.put("phoneNumber", this.phoneNumber);
			hashMap.put("newPassword", this.newPassword);
			// Boxed explicitly so the map holds an Integer; for example, code 123456 goes in as a
			// number rather than text.
			hashMap.put("verifyCode", Integer.valueOf(this.verifyCode));
			hashMap.put("appId", AppConfig.appId);
			String result = ApiClient.call("ChangePasswordForForgotPWD", hashMap);
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					System.out.println("resultStr =" + result);
					int ret = response.getInt("ret");
					// err_code is read even when ret is 0, so a success response without it fails
					// parsing and reports 2000 instead of 0.
					int errCode = response.getInt("err_code");
					if (ret == 0) {
						this.activity.sendMessage(0, null);
					} else {
						this.activity.sendMessage(errCode, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					this.activity.sendMessage(2000, null);
				}
			} else {
				this.activity.sendMessage(2000, null);
			}
		} catch (Exception e) {
			Log.e("changePasswordForForgotPWD", "e.getMessagexx():" + e.getMessage());
			e.printStackTrace();
		}
	}
}
