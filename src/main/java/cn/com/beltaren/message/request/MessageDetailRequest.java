/*
 * Fetches one user's record by id, passing the id and the constant 1 to a BaseRequest constructor.
 * It parses the "data" object into the inherited userInfo with UserInfo2.fromJson. No handler
 * message is sent here, and a parse failure leaves userInfo as it was.
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.community.request.base.BaseRequest;

public class MessageDetailRequest extends BaseRequest<UserInfo2> {

	public MessageDetailRequest(Context context, String url,
			int userId, Handler handler) {
		super(context, url, userId, handler, 1);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("data");
			if (data != null) {
				userInfo = UserInfo2.fromJson(data);
			}
		}catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
