/*
 * Wraps a server action whose reply is ignored: the constructor passes a null handler to
 * BaseRequest, and parseResponse reads nothing from the response.
 */
package cn.com.beltaren.community.request;

import android.content.Context;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseActionRequest extends BaseRequest<Object> {

	public BaseActionRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap) {
		super(context, actionUrl, paramsMap, null);
	}

	@Override
	protected void parseResponse(JSONObject response) {

	}

}
