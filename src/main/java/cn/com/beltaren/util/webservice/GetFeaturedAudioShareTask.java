/*
 * Asks GetFeaturedAudioForShare for the share URL of one audio, using a dataJson string built by
 * AccountSync.buildMemberIdParams from audioId. On err_code 0 the data.url string is sent with
 * code 12000. Otherwise the server's code and msg are forwarded, and a null response or any
 * exception sends 2000 with no payload.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 获取一个音频分享时一个需要分享到的Url的后台任务实现
 */
class GetFeaturedAudioShareTask implements Runnable {

	private final Context context;
	private final int audioId;
	private final Handler handler;
	
	GetFeaturedAudioShareTask(Context context, int audioId, Handler handler) {
		
		this.context = context;
		this.audioId = audioId;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		// json数据
		String data = AccountSync.buildMemberIdParams(context, audioId);
		
		// 参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", data);
		
		// 返回结果
		String resultStr = ApiClient.callService("GetFeaturedAudioForShare", params);
		
		if(resultStr != null){
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errcode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if(errcode == 0){
					
					JSONObject data2 = jobj.getJSONObject("data");
					// getString throws if url is absent, so a success reply without it ends in the
					// catch and reports 2000 instead of 12000.
					String url = data2.getString("url");
					AccountSync.sendMessage(12000, handler, url);
				}else {
					
					AccountSync.sendMessage(errcode, handler, msg);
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
