/*
 * Parses one page of threads. It reports "total_number" to the handler as a string under code
 * 10102 and stores it as an int under "total" in resultMap. It then fills dataList from the
 * "threads" array with PostEntity.fromJson, sends code 0, and stores the list under "list".
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.base.BaseRequest;

public class ThreadListRequest extends BaseRequest<PostEntity> {

	public ThreadListRequest(Context context, String url,
			HashMap<String, Object> param, Handler handler) {
		super(context, url, param, handler);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("data");
			// The total is sent before any thread is parsed, so the handler can get 10102 even
			// when a later parse fails and code 0 never follows. For example, total_number 42
			// arrives as "42".
			sendMessage(handler, 10102, String.valueOf(data.getInt("total_number")));
			resultMap.put("total", data.getInt("total_number"));
			JSONArray array = data.getJSONArray("threads");
			if (array != null && array.length() > 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					dataList.add(PostEntity.fromJson(object));
				}
			}
			// Unlike the list requests above, an empty "threads" array still sends code 0, not 11.
			sendMessage(handler, 0, null);
			resultMap.put("list", dataList);
		}catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
