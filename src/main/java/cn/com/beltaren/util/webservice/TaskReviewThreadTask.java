/*
 * Reports to TaskReviewThread that the member reviewed thread threadId, sending app id, member id,
 * client key and threadId as one dataJson string. Success sends the data object with what 4019.
 * Any other err_code becomes what, with msg as obj. Nothing is sent for a null response, a parse
 * exception or a null handler.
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
 * @func 当我们评论指定的cbt,调用此后台任务
 */
class TaskReviewThreadTask implements Runnable {
	
	private final Context context;
	private final int threadId;
	private final Handler handler;
	
	TaskReviewThreadTask(Context context, int threadId, Handler handler) {

		this.context = context;
		this.threadId = threadId;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		params.put("thread_id", threadId);

		JSONObject json = new JSONObject(params);

		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("dataJson", json.toString());

		String resultStr = ApiClient.callService("TaskReviewThread", maps);

		if (resultStr != null) {
			
			Log.v("HypnotistWSUtil", "TaskReviewThread::resultStr::"+resultStr);

			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");

				Message mes = Message.obtain();
				if (handler != null) {
					
					if(errCode == 0){
						
						JSONObject jsonObj = jobj.getJSONObject("data");
						Log.v("HypnotistWSUtil", "TaskReviewThread::jsonObj::"+jsonObj.toString());
						mes.what = 4019;
						mes.obj = jsonObj;
						handler.sendMessage(mes);
					}else {
						
						mes.what = errCode;
						mes.obj = msg;
						// arg1 stays 0 here, whereas the like task sets it to 4018. A handler
						// shared by both can use that difference to tell their errors apart.
						handler.sendMessage(mes);
					}
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}
}
