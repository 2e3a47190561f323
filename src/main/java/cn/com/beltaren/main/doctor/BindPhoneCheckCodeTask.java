/*
 * Checks an SMS verification code for a phone number with the server inside a Runnable, then
 * steers DocBindPhoneAcitivity by the reply. A reply with ret 0 stores the phone on
 * activity.family and hands off to checkBindStatus. A nonzero ret forwards err_code through
 * sendMessage. A null reply, an unparsable reply or any thrown exception sends 2000.
 */
package cn.com.beltaren.main.doctor;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCheckCodeTask implements Runnable {

	private final String phoneNumber;
	final DocBindPhoneAcitivity activity;

	private final int verifyCode;

	BindPhoneCheckCodeTask(DocBindPhoneAcitivity activity, String phoneNumber,
			int verifyCode) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		try {

			String resultStr = null;
			HashMap<String, Object> PARAMS = new HashMap<String, Object>();
			PARAMS.put("phoneNumber", phoneNumber);
			PARAMS.put("verifyCode", verifyCode);
			PARAMS.put("appId", AppConfig.APP_ID);
			// 验证码不写入日志
			Log.e("checkVerityCode", "PARAMS phoneNumber=" + phoneNumber);

			// 验证短信验证码
			resultStr = ApiClient.request("CheckSMSVerifyCode", PARAMS);
			Log.e("checkVerityCode", "resultStr " + resultStr);
			if (resultStr != null) {

				JSONObject jsonObjRefresh;
				try {
					jsonObjRefresh = new JSONObject(resultStr);
					// err_code is read before ret is tested. A reply lacking either key therefore
					// throws JSONException and is reported as 2000, even when ret is 0.
					int ret = jsonObjRefresh.getInt("ret");
					final int err_code = jsonObjRefresh.getInt("err_code");
					// On success no message is sent from here; checkBindStatus continues the flow.
					if (ret == 0) {
						// The phone must be on family before checkBindStatus runs, because
						// BindPhoneSubmitTask later saves family.getPhone() as the bound number.
						activity.family.setPhone(phoneNumber);
						activity.checkBindStatus();
					} else {
						activity.sendMessage(err_code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed is reported as 2000, as in the get-code task.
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
