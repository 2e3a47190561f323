/*
 * Completes the sign-in task with TaskForSignIn, sending app id, member id and client key as a
 * dataJson string. The handler hears only of an err_code of 0 with a data object, as what 0 with
 * that object.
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
 * @func 签到之后，调用此接口完成签到任务
 */
class TaskSignInTask implements Runnable {
	
	private final Context context;
	private final Handler handler;
	
	TaskSignInTask(Context context, Handler handler) {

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

		String resultStr = ApiClient.callService("TaskForSignIn", maps);

		// The raw response is logged before the null check, so a failed call logs null.
		Log.v("HypnotistWSUtil", "TaskSignIn::resultStr::"+resultStr);

		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				// msg is read only so that a reply without it throws into the catch; even an
				// err_code of 0 then notifies nobody.
				jobj.getString("msg");
				
				Message mes = Message.obtain();
				// 只有成功时才通知调用方
				if (handler != null) {
					
					if(errCode == 0){
						
						JSONObject jsonObj = jobj.getJSONObject("data");
						Log.v("HypnotistWSUtil", "TaskSignIn::jsonObj::"+jsonObj.toString());
						mes.what = errCode;
						mes.obj = jsonObj;
						handler.sendMessage(mes);
					}
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}
}
