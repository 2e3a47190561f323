/*
 * Loads the audio list of one class. AccountSync.buildClassParams wraps classId into the dataJson
 * string for GetFeaturedClassAudios. A zero err_code passes the data object to
 * AccountSync.parseCourseList, which reports to the handler. A non-zero code forwards msg, and a
 * null response or any JSON error reports 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 根据class_id值获取特定class类产生的音频列表的后台任务实现
 */
class GetFeaturedClassAudiosTask implements Runnable {

	private final Context context;
	private final int classId;
	private final Handler handler;
	
	GetFeaturedClassAudiosTask(Context context, int classId
			, Handler handler) {

		this.context = context;
		this.classId = classId;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		// 参数json数据
		String data = AccountSync.buildClassParams(context, classId);

		// 参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", data);
		
		// 返回结果
		String resultStr = ApiClient.callService("GetFeaturedClassAudios", params);

		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errcode = jobj.getInt("err_code");
				// msg is read before the code is checked, so a reply lacking msg fails into the
				// 2000 path even when err_code is 0.
				String msg = jobj.getString("msg");
				
				if (errcode == 0) {

					JSONObject jobjData = jobj.getJSONObject("data");
					AccountSync.parseCourseList(jobjData, handler);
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
