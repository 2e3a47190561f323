/*
 * Downloads the sleep and snore details of one sleep record, sending app id, member id, client key
 * and sleepId as a dataJson string to GetSleepDetailBySleepId. On err_code 0 the sleep_detail and
 * sleep_snore arrays are saved through SyncUtil and code 2029 is sent with no payload. Any other
 * code sends 2031 with msg. Nothing is reported for a null response, a parse exception or a null
 * handler.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @func 获取睡眠指数和呼噜指数详情的后台任务实现
 */
class GetSleepDetailTask implements Runnable{
	
	private final Context context;
	private final String sleepId;
	private final Handler handler;
	
	GetSleepDetailTask(Context context, String sleepId, Handler handler) {
		
		this.context = context;
		this.sleepId = sleepId;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		params.put("sleep_id", sleepId);
		
		JSONObject json = new JSONObject(params);
		/* 创建提交的参数 */
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", json.toString());

		String resultStr = ApiClient.callService("GetSleepDetailBySleepId", map);
		Log.v("HypnotistWSUtil", "GetSleepDetailBySleepId::resultStr::"+resultStr);

		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");

				/* 处理数据结果 */
				Message mes = Message.obtain();
				// With a null handler even a successful reply is neither saved nor reported, since
				// the save calls sit inside this check.
				if (handler != null) {
					
					if(errCode == 0){
						
						JSONObject data = jobj.getJSONObject("data");
						JSONArray sleepArray = data.getJSONArray("sleep_detail");
						JSONArray snoreArray = data.getJSONArray("sleep_snore");
						
						// Sleep details are saved before the snore data, and 2029 is sent only
						// after both saves return without throwing.
						SyncUtil.saveSleepDetails(context, sleepArray);
						SyncUtil.saveSnoreData(context, snoreArray);
						
						mes.what = 2029;
						handler.sendMessage(mes);
						
					}else {
						
						mes.what = 2031;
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
