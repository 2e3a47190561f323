/*
 * Parses a comment-list response into the inherited dataList, building each entry with
 * PrivateMessage.fromJson, then sends code 0 to the handler. The success flag is set before any
 * parsing, so it stays true even when a JSONException stops parsing and no message is sent.
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.message.model.PrivateMessage;

public class CommentListRequest extends BaseRequest<Object> {

	public CommentListRequest(Context context, String url,
			HashMap<String, Object> param, Handler handler) {
		super(context, url, param, handler);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		success = true;
		try {
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("list");
			// A missing "data" or "list" key throws before this check. An empty array skips the
			// loop but still sends the same code-0 message below.
			if (array != null && array.length() > 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					dataList.add(PrivateMessage.fromJson(object));
				}
				sendMessage(handler, 0, null);
				return;
			}
			sendMessage(handler, 0, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
