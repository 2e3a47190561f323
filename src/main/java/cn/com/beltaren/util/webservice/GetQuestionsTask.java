/*
 * Fetches one page of the member's submitted questions from GetQuestionsByMemberId, sending member
 * id, client key, count and page as separate parameters. On err_code 0,
 * AccountSync.parseQuestionList turns the data.questions array into a list, which is sent with
 * code 0. Other codes forward msg, and a null response or any exception reports 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @func 获取历史记录的后台任务实现。
 */
class GetQuestionsTask implements Runnable {

	private final Context context;
	private final int count;
	private final int page;
	private final Handler handler;
	
	GetQuestionsTask(Context context, int count, int page, Handler handler) {

		this.context = context;
		this.count = count;
		this.page = page;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", UserData.getMemberId(context));
		params.put("clientKey", UserData.getClientKey(context));
		params.put("count", count);
		params.put("page", page);
		
		String resultStr = ApiClient.callService("GetQuestionsByMemberId", params);
		
		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if (errCode == 0) {

					JSONObject data = jobj.getJSONObject("data");
					JSONArray jsonArray = data.getJSONArray("questions");
					List<?> list = AccountSync.parseQuestionList(jsonArray);
					// If parseQuestionList returned null, toString here would throw and the catch
					// would report 2000 instead of sending the list.
					Log.e("HypnotistWSUtil", "历史记录   "+list.toString());
					AccountSync.sendMessage(0, handler, list);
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
