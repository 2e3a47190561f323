/*
 * Searches featured audios by keyword through SearchFeaturedAudios. On success no code-0 message
 * is sent here: the data object and the handler go to AccountSync.parseCourseList, which does the
 * parsing and sending. Other err_codes send msg under that code, and a null reply or a parse
 * failure sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 搜索精选音频，结果与排行列表同样解析，以 102 发送
 */
class SearchRunnable implements Runnable {

	private final Context context;
	private final String key;
	private final Handler handler;

	SearchRunnable(Context context, String key, Handler handler) {
		this.context = context;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		// The keyword is sent unchanged; this method neither trims it nor rejects an empty value.
		params.put("keyword", key);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", new JSONObject(params).toString());

		String resultStr = ApiClient.callService("SearchFeaturedAudios", map);
		Log.v("HypnotistWSUtil", "SearchFeaturedAudios::resultStr::" + resultStr);

		// 2000 when there is no response or it cannot be read; a nonzero err_code is passed on with msg.
		if (resultStr == null) {
			AccountSync.sendMessage(2000, handler, null);
			return;
		}
		try {
			JSONObject jobj = new JSONObject(resultStr);
			int errCode = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (errCode == 0) {
				// Since parseCourseList runs inside the try, an exception thrown from it is also
				// reported as 2000.
				AccountSync.parseCourseList(jobj.getJSONObject("data"), handler);
			} else {
				AccountSync.sendMessage(errCode, handler, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
