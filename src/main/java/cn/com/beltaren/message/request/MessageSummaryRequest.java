/*
 * Builds a summary list in which the first three Message2 entries carry counts and every later
 * entry is a parsed message. It stores the list under "list" in resultMap, then sends code 0 to
 * the handler. Readers of the list must skip indexes 0 to 2 before treating entries as messages.
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.message.model.Message2;

public class MessageSummaryRequest extends BaseRequest<Message2> {

	public MessageSummaryRequest(Context context, String url,
			HashMap<String, Object> param, Handler handler) {
		super(context, url, param, handler);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("data");
			if (data != null) {
				Message2 message = new Message2();
				// Index 0 holds notification_count in its id, index 1 holds review_count in its
				// thread id, and index 2 holds like_count in its review id. Each count defaults to
				// 0 when its key is absent. For example, {"notification_count":3} gives ids 3, 0,
				// 0 across the three slots.
				message.setId(data.optInt("notification_count", 0));
				dataList.add(message);
				message = new Message2();
				message.setThreadId(data.optInt("review_count", 0));
				dataList.add(message);
				message = new Message2();
				message.setReviewId(data.optInt("like_count", 0));
				dataList.add(message);
				// Unlike the counts, "list" is required. If it is missing, getJSONArray throws, so
				// nothing is stored or sent, although the three count entries are already in
				// dataList.
				JSONArray array = data.getJSONArray("list");
				if (array != null && array.length() > 0) {
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = array.getJSONObject(i);
						dataList.add(Message2.fromJson(object));
					}
				}
				resultMap.put("list", dataList);
			}
			sendMessage(handler, 0, null);
		}catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
