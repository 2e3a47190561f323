/*
 * Turns a like-list response into LikeMessage entries in the inherited dataList. It sends code 0
 * to the handler when the list had entries or 11 when it was empty, then stores dataList under
 * "list" in resultMap. A JSONException or OutOfMemoryError ends the call with only a printed
 * trace.
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.message.model.LikeMessage;

public class LikeListRequest extends BaseRequest<LikeMessage> {

	public LikeListRequest(Context context, String url,
			HashMap<String, Object> param, Handler handler) {
		super(context, url, param, handler);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("list");
			// An empty "list" array sends 11, but a missing "list" key throws, so nothing is sent
			// and nothing is stored.
			if (array != null && array.length() > 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					dataList.add(LikeMessage.fromJson(object));
				}
				sendMessage(handler, 0, null);
			} else {
				sendMessage(handler, 11, null);
			}
			resultMap.put("list", dataList);
		}catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
