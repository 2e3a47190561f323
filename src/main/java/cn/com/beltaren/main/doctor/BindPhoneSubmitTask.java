/*
 * Saves the family record, now carrying the verified phone, to the server through the SetFamily
 * request, and mirrors it locally on success. Success (err_code 0) updates the stored family
 * through FamilyIfcImpl, saves the phone in UserData and refreshes activity.config. Only then does
 * it send 0, which BindPhoneHandler answers by closing the screen. Other codes are forwarded, and
 * a null reply or any exception sends 2000.
 */
package cn.com.beltaren.main.doctor;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.webservice.FamilyJsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneSubmitTask implements Runnable {

	final DocBindPhoneAcitivity activity;

	BindPhoneSubmitTask(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String resultStr = null;
			HashMap<String, Object> PARAMS = new HashMap<String, Object>();
			PARAMS.put("memberId", activity.config.getMemberId());
			PARAMS.put("clientKey", activity.config.getClientKey());
			PARAMS.put("familyId", activity.family.getFamilyId());

			PARAMS.put("infoJson", FamilyJsonBuilder.buildInfoJson(activity.context, activity.family));
			// clientKey 不写入日志
			System.out.println("PARAMS familyId=" + PARAMS.get("familyId"));

			// 更新用户信息
			resultStr = ApiClient.request("SetFamily", PARAMS);
			System.out.println("SetMember::resultStr =" + resultStr);
			if (resultStr != null) {

				JSONObject jsonObjRefresh;
				try {
					jsonObjRefresh = new JSONObject(resultStr);
					int err_code = jsonObjRefresh.getInt("err_code");
					// A reply without msg throws JSONException here, before any local update, so
					// the result is 2000 even with err_code 0.
					String msg = jsonObjRefresh.getString("msg");
					if (err_code == 0) {
						FamilyIfcImpl dataFamily = new FamilyIfcImpl(activity.context);
						dataFamily.update(activity.family);
						UserData.savePhone(activity.context, activity.family.getPhone());
						activity.config.refresh();
						activity.sendMessage(0);
					} else {
						// Server errors reach the handler by their code, which it maps to a text.
						activity.sendMessage(err_code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.sendMessage(2000);
				}

			} else {
				activity.sendMessage(2000);
			}
		} catch (Exception e) {
			activity.sendMessage(2000);
			e.printStackTrace();
		}

	}

}
