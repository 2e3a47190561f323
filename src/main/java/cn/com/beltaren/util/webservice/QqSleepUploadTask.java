/*
 * Sends a batch of sleep records to the UploadSleepDataToQQ service: the common parameters from
 * DataSyncer.buildCommonParams plus a sleeps array with one object per QqSleepData. No handler or
 * callback is told the outcome. Any exception, including one from a null list, is printed and
 * dropped.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.model.QqSleepData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传睡眠数据到QQ健康；结果只写日志。
 */
class QqSleepUploadTask implements Runnable {

	private final List<QqSleepData> list;
	private final Context context;

	QqSleepUploadTask(List<QqSleepData> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			JSONObject json = new JSONObject(DataSyncer.buildCommonParams(context));
			JSONArray array = new JSONArray();
			// An empty list still sends the request, with an empty sleeps array.
			for (QqSleepData data : list) {
				JSONObject item = new JSONObject();
				item.put("sleep_id", data.getSleepId());
				item.put("start_date", data.getStartDate());
				item.put("end_date", data.getEndDate());
				item.put("in_bed_time", data.getInBedTime());
				item.put("sleep_time", data.getSleepTime());
				item.put("deep_sleep_time", data.getDeepSleepTime());
				item.put("sleep_score", data.getSleepScore());
				array.put(item);
			}
			json.put("sleeps", array);
			Map<String, String> params = new HashMap<String, String>();
			params.put("dataJson", json.toString());
			// Unlike the handler-based requests, this one goes through ApiClient.request with a
			// String-valued map.
			String resultStr = ApiClient.request("UploadSleepDataToQQ", params);
			Log.v("UploadSleepDataToQQ", "resultStr::" + resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
