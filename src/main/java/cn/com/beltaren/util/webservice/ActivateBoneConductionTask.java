/*
 * Calls the GoldActivateForBoneConduction service with the stored member id and client key, then
 * reports the server's err_code and msg to the handler through AccountSync.sendMessage. A null
 * response or any parse failure reports code 2000 with no payload.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 激活骨导耳机的后台任务实现
 */
class ActivateBoneConductionTask implements Runnable {

	private final Context context;
	private final Handler handler;

	ActivateBoneConductionTask(Context context, Handler handler) {
		
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The parameters go to the service as separate keys rather than being wrapped in one
		// dataJson string as the other tasks do.
		params.put("memberId", UserData.getMemberId(context));
		params.put("clientKey", UserData.getClientKey(context));

		String resultStr = ApiClient.callService("GoldActivateForBoneConduction",
				params);
		Log.v("GoldActivateForBoneConduction", "resultStr::" + resultStr);

		if (resultStr != null) {
			
			try {

				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");

				if (errCode == 0) {

					AccountSync.sendMessage(0, handler, msg);
				} else {

					AccountSync.sendMessage(errCode, handler, msg);
				}
			} catch (Exception e) {

				AccountSync.sendMessage(2000, handler, null);
				e.printStackTrace();
			}
		} else {

			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
