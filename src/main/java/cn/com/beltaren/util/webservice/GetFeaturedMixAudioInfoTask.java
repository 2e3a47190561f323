/*
 * Fetches the details of one mixed audio. AccountSync.buildIdParams puts audioId into the dataJson
 * string sent to GetFeaturedMixAudioInfo. A zero err_code hands the data object to
 * AccountSync.parseCourseDetail, which does the reporting. Otherwise the code and msg are
 * forwarded, and a null response or any exception sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 用于获取混合音频的详细信息列表数据的后台任务实现
 */
class GetFeaturedMixAudioInfoTask implements Runnable {

	private final Context context;
	private final int audioId;
	private final Handler handler;
	
	GetFeaturedMixAudioInfoTask(Context context, int audioId, Handler handler) {
		
		this.context = context;
		this.audioId = audioId;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		// json字符串数据
		String data = AccountSync.buildIdParams(context, audioId);
		
		// 参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", data);
		
		String resultStr = ApiClient.callService("GetFeaturedMixAudioInfo", params);
		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errcode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if (errcode == 0) {
					
					JSONObject jobjData = jobj.getJSONObject("data");
					// Here the data object goes to parseCourseDetail rather than parseCourseList.
					// A missing data object throws and lands in the 2000 path.
					AccountSync.parseCourseDetail(jobjData, handler);
				} else {
					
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
