/*
 * Sends a delete request through BaseRequest. Any response that reaches handleResponse counts as
 * success, and its body is never read.
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import cn.com.beltaren.community.request.base.BaseRequest;

public class DeleteMessageRequest extends BaseRequest<Object> {

	public DeleteMessageRequest(Context context, String url,
			HashMap<String, Object> param, Handler handler) {
		super(context, url, param, handler);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		success = true;
	}
}
