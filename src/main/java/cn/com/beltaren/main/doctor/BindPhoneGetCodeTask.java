/*
 * Asks the server to send an SMS verification code to a phone number, running as a Runnable that
 * reports back through DocBindPhoneAcitivity.sendMessage. Success (ret 0) is sent as 6000, which
 * BindPhoneHandler answers by starting reverifyTimer. A nonzero ret forwards err_code. A null
 * reply, a JSONException or any other exception sends 2000.
 */
package cn.com.beltaren.main.doctor;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneGetCodeTask implements Runnable {

	private final String phoneNumber;
	final DocBindPhoneAcitivity activity;

	BindPhoneGetCodeTask(DocBindPhoneAcitivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		try {
			String resultStr = null;
			HashMap<String, Object> PARAMS = new HashMap<String, Object>();

			PARAMS.put("phoneNumber", phoneNumber);
			PARAMS.put("appId", AppConfig.APP_ID);
			Log.e("getVerifyCode", "PARAMS " + PARAMS.toString());

			// 获取短信验证码
			resultStr = ApiClient.request("GetSMSVerifyCode",
					PARAMS);
			Log.e("getVerifyCode", "resultStr " + resultStr);
			if (resultStr != null) {

				JSONObject jsonObjRefresh;
				try {
					jsonObjRefresh = new JSONObject(resultStr);
					int ret = jsonObjRefresh.getInt("ret");
					// As in the check task, a reply missing err_code fails parsing and becomes
					// 2000, even when ret is 0.
					int err_code = jsonObjRefresh.getInt("err_code");
					if (ret == 0) {
						activity.sendMessage(6000);
					} else {
						activity.sendMessage(err_code);
					}
				} catch (JSONException e) {

					// A reply that cannot be parsed is reported as a failed request.
					e.printStackTrace();
					activity.sendMessage(2000);
				}

			} else {
				activity.sendMessage(2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendMessage(2000);
		}
	}
}
