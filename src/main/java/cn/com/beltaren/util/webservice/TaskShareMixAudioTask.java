/*
 * Records a share with TaskForShareMixAudio, sending app id, member id and client key as a
 * dataJson string. On success the data object is sent with what equal to err_code, which is 0.
 * Other codes are sent with msg. A null response, a parse exception or a null handler sends
 * nothing.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 当我们分享指定的音频,调用此后台任务
 */
class TaskShareMixAudioTask implements Runnable {
	
	private final Context context;
	private final Handler handler;
	
	TaskShareMixAudioTask(Context context, Handler handler) {

		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));

		JSONObject json = new JSONObject(params);

		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("dataJson", json.toString());

		String resultStr = ApiClient.callService("TaskForShareMixAudio",maps);

		Log.v("HypnotistWSUtil", "TaskShareHypnotistMixAudio::resultStr::"+resultStr);

		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				Message mes = Message.obtain();
				if (handler != null) {
					
					if(errCode == 0){
						
						JSONObject data = jobj.getJSONObject("data");
						// what is errCode in both branches, so the handler tells success from
						// failure by what being 0 and by obj being a JSONObject rather than a
						// String.
						mes.what = errCode;
						mes.obj = data;
						handler.sendMessage(mes);
					}else {
						
						mes.what = errCode;
						mes.obj = msg;
						handler.sendMessage(mes);
					}
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}
}
