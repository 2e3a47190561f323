/*
 * Fetches the notice list from the GetNotices service and reports it to the handler through
 * AccountSync.sendMessage. The dataJson body holds only the app id and the stored member id and
 * client key. err_code 0 sends the data object with code 0, another err_code sends msg under that
 * code, and a null reply or a parse failure sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通知列表，成功时以 0 发送 data
 */
class NoticesRunnable implements Runnable {

	private final Context context;
	private final Handler handler;

	NoticesRunnable(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		// No caller argument narrows the request; every call sends the same identity fields.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", new JSONObject(params).toString());

		String resultStr = ApiClient.callService("GetNotices", map);
		Log.v("HypnotistWSUtil", "GetNotices::resultStr::" + resultStr);

		// 2000 when there is no response or it cannot be read; a nonzero err_code is passed on with msg.
		if (resultStr == null) {
			AccountSync.sendMessage(2000, handler, null);
			return;
		}
		try {
			JSONObject jobj = new JSONObject(resultStr);
			// A reply missing err_code or msg throws here and ends as 2000, whatever its err_code
			// was.
			int errCode = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (errCode == 0) {
				AccountSync.sendMessage(0, handler, jobj.getJSONObject("data"));
			} else {
				AccountSync.sendMessage(errCode, handler, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
