/*
 * Sends its request through the BaseRequest constructor that takes an extra true argument. It sets
 * success on any response that reaches handleResponse, without reading the body.
 */
package cn.com.beltaren.message.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import cn.com.beltaren.community.request.base.BaseRequest;

public class MarkAllReadRequest extends BaseRequest<Object> {

	public MarkAllReadRequest(Context context, String url,
			HashMap<String, Object> param, Handler handler) {
		super(context, url, param, handler, true);
	}

	@Override
	protected void handleResponse(JSONObject json) {
		success = true;
	}
}
