/*
 * Sends a vote action; parseResponse reads nothing from the JSON and only sets the inherited
 * success flag.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功    能：投票请求
 */
public class VoteRequest extends BaseRequest<Object> {

	public VoteRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
		super(context, actionUrl, paramsMap, handler);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		// No handler message is posted, so success is the only outcome.
		success = true;
	}

}
