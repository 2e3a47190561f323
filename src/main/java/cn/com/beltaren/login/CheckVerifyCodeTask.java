/*
 * Posts a phone number and numeric verify code to the CheckSMSVerifyCodeForForgotPWD call on
 * whatever thread runs it. It returns nothing and reports the outcome to the activity as a message
 * code instead.
 */
package cn.com.beltaren.login;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.util.async.ApiClient;

class CheckVerifyCodeTask implements Runnable {
	final FindPSWActivity activity;
	private final String phone;
	private final int code;
	CheckVerifyCodeTask(FindPSWActivity activity, String phone, int code) {
		this.activity = activity;
		this.phone = phone;
		this.code = code;
	}
	@Override
	public void run() {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNumber", phone);
			map.put("verifyCode", code);
			String error = ApiClient.post("CheckSMSVerifyCodeForForgotPWD", map);
			// A null reply, or a reply without int ret and err_code, becomes 2001. A ret of 0
			// becomes 1, and any other ret forwards the server's err_code. An exception thrown by
			// post itself is only printed, so no message is sent.
			if (error != null) {
				try {
					JSONObject jsonObject = new JSONObject(error);
					int ret = jsonObject.getInt("ret");
					int err_code = jsonObject.getInt("err_code");
					if (ret == 0) {
						activity.sendHandlerMessage(1, null);
					} else {
						activity.sendHandlerMessage(err_code, null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					activity.sendHandlerMessage(2001, null);
				}
			} else {
				activity.sendHandlerMessage(2001, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
