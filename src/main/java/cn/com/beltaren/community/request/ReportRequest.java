/*
 * Sends a report action; any response that reaches parseResponse posts code 0 with a confirmation
 * text to the handler.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功    能：举报
 */
public class ReportRequest extends BaseRequest<Object> {

	/**
	 * 举报
	 */
	public ReportRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
		super(context, actionUrl, paramsMap, handler);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		// success is left untouched, so the code 0 message is the only result.
		sendMessage(handler, 0, "举报成功");
	}

}
