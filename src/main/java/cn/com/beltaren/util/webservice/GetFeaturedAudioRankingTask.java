/*
 * Fetches the featured audio list for one ranking type. AccountSync.buildTypeParams turns the
 * context and rankType into a JSON string, which is sent as dataJson to GetFeaturedAudioRanking.
 * On err_code 0 the data object goes to AccountSync.parseCourseList, which also reports to the
 * handler. Other codes forward msg, and a null response or an exception sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 首页推荐模块根据排行榜显示音频列表的后台任务实现
 */
class GetFeaturedAudioRankingTask implements Runnable {

	private final Context context;
	private final int rankType;
	private final Handler handler;
	
	GetFeaturedAudioRankingTask(Context context, int rankType
			, Handler handler) {

		this.context = context;
		this.rankType = rankType;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		// 参数json数据
		String data = AccountSync.buildTypeParams(context, rankType);

		// 参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", data);
		
		// 返回结果
		String resultStr = ApiClient.callService("GetFeaturedAudioRanking", params);

		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errcode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if (errcode == 0) {

					JSONObject jobjData = jobj.getJSONObject("data");
					// Parsing and delivery both happen inside parseCourseList, so this branch
					// sends nothing itself.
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
