/*
 * Refreshes which devices and features the current account has activated. It sends app id, member
 * id and client key as a dataJson string to GetMyActivate, then stores each is_activate_* flag
 * from the reply through UserData setters and reports code 0 with msg. Non-zero codes forward msg.
 * A null response or any exception reports 2000 without touching the stored flags.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 获取当前账户的已激活设备信息任务的后台任务实现
 */
class GetMyActivateTask implements Runnable {

	private final Context context;
	private final Handler handler;
	
	GetMyActivateTask(Context context, Handler handler) {
		
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id",UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		
		// The three fields are packed into one JSON string because the service takes them under
		// the single dataJson key.
		JSONObject json = new JSONObject(params);
		/* 创建提交的参数 */
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", json.toString());
		
		String resultStr = ApiClient.callService("GetMyActivate", map);
		Log.v("GetMyActivate", "resultStr::" + resultStr);
		
		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if (errCode == 0) {
					
					JSONObject data = jobj.getJSONObject("data");
					
					// optBoolean yields false for a missing or non-boolean field, so an absent
					// flag is stored as not activated instead of aborting the update.
					UserData.setActivateUploadAudio(context, data
							.optBoolean("is_activate_upload_audio"));// 上传音频,true表示已激活
					UserData.setActivateBoneConduction(context, data
							.optBoolean("is_activate_bone_conduction"));// 骨导设备,true表示已激活;false未激活
					UserData.setActivatePillow(context, data.optBoolean("is_activate_pillow"));// 枕头,true表示已激活
					UserData.setActivateHeadrest(context, data
							.optBoolean("is_activate_headrest"));// 头枕,true表示已激活
					UserData.setActivateSnoring(context, data.optBoolean("is_activate_snoring"));// 打鼾器,true表示已激活;false未激活
					UserData.setActivateMattress(context, data
							.optBoolean("is_activate_mattress"));// 床垫,true表示已激活;false未激活
					UserData.setActivateHeadband(context, data
							.optBoolean("is_activate_headband"));// 头带,true表示已激活;false未激活
					
					// Code 0 is sent only after all seven flags are written, so anything reacting
					// to it finds UserData already updated.
					AccountSync.sendMessage(0, handler, msg);
				}else {
					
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
