/*
 * Activates a device with a card. It builds one dataJson string from the member's credentials and
 * the card details, calls ActivateDeviceWithCard, and reports through AccountSync.sendMessage. The
 * message carries the server's err_code and msg, or code 2000 with no text when there is no reply
 * or it cannot be read.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @func 用激活卡的卡号和密码激活设备的后台任务实现
 */
class ActivateDeviceTask implements Runnable {

	private final Context context;
	private final Handler handler;
	private final String cardNumber;
	private final String password;
	private final String deviceType;

	ActivateDeviceTask(Context context, Handler handler, String cardNumber, String password, String deviceType) {
		this.context = context;
		this.handler = handler;
		this.cardNumber = cardNumber;
		this.password = password;
		this.deviceType = deviceType;
	}

	@Override
	public void run() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("app_id", AppConfig.APP_ID);
		// The member id is turned into a string, so every JSON value is a string.
		paramMap.put("member_id", String.valueOf(UserData.getMemberId(context)));
		paramMap.put("client_key", UserData.getClientKey(context));
		paramMap.put("card_number", cardNumber);
		paramMap.put("password", password);
		paramMap.put("type", deviceType);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The whole parameter set travels as one JSON string under dataJson.
		params.put("dataJson", new JSONObject(paramMap).toString());

		String resultStr = ApiClient.callService("ActivateDeviceWithCard", params);
		Log.v("ActivateDeviceWithCard", "resultStr::" + resultStr);
		if (resultStr == null) {
			AccountSync.sendMessage(2000, handler, null);
			return;
		}
		try {
			JSONObject jobj = new JSONObject(resultStr);
			// Both err_code and msg must be present. A missing one throws, and the catch below
			// reports 2000.
			AccountSync.sendMessage(jobj.getInt("err_code"), handler, jobj.getString("msg"));
		} catch (Exception e) {
			AccountSync.sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
}
