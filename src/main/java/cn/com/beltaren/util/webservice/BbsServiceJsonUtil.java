/*
 * Starts purchase requests on background threads through BackgroundExecutor and gives the task
 * objects the helpers they call back into. toDataJson wraps the request fields into the single
 * dataJson parameter, and sendResult posts the outcome to the caller's Handler. Both tasks put the
 * application Config into the config field before they read the member credentials from it.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.thread.BackgroundExecutor;

import java.util.HashMap;

import org.json.JSONObject;

public class BbsServiceJsonUtil {
	
	Config config;
	
	/**
	 * Does the same as the Object overload; a bare null argument picks this one because String is
	 * the more specific type. With a null handler the message is obtained but not sent.
	 */
	public void sendResult(Handler handler, int what, String obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * 向handler发送消息
	 * 
	 * @param handler
	 * @param what 消息类型
	 */
	public void sendResult(Handler handler, int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		
		if (handler != null)
			handler.sendMessage(msg);
	}
	
	/**
	 * Example: {id=5} becomes a map with the single entry dataJson whose value is the string
	 * {"id":5}.
	 */
	public HashMap<String, Object> toDataJson(HashMap<String, Object> map) {
		JSONObject paramsObj = new JSONObject(map);
		String paramsStr = paramsObj.toString();
		HashMap<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("dataJson",paramsStr);
		// only the keys are logged, the values carry the client key
		Log.d("test", "dataMap::"+httpParams.keySet());
		return httpParams;
	}
	
	/**
	 * 购买混合音效
	 * @param context
	 * @param handler
	 * @param threadId
	 * @param id
	 */
	public void buyMixAudio(final Context context, final Handler handler, final int threadId, final int id) {
		try {
			// A failure to start the thread is only logged, and the handler gets no message.
			BackgroundExecutor.startThread(new BuyMixAudioTask(this, context, threadId, id, handler));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LoadBBSServiceJsonUtil", "BuyMixAudio--发现异常");
		}
	}
	
	public void buyFeaturedAudio(final Context context, final Handler handler, final int id) {
		try {
			BackgroundExecutor.startThread(new BuyFeaturedAudioTask(this, context, id, handler));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LoadBBSServiceJsonUtil", "BuyMixAudio--发现异常");
		}
	}
	
}
