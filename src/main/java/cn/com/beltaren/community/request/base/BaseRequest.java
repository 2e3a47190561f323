/*
 * Each request runs its whole service call inside the constructor, and the outcome is left in
 * fields for the caller to read afterwards. call() checks the network, posts params to actionUrl
 * through ApiClient, and reads the code and msg. It then either gives the JSON to the success hook
 * or reports the code to the handler. Results come out two ways: typed fields (result, items,
 * success, errorCode) through getters, and resultMap through fetch, execute or request. Because
 * the call has finished once new returns, the getters can be read on the next line.
 */
package cn.com.beltaren.community.request.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the community and message requests. The constructor makes the call synchronously, so it
 * runs on a worker thread: actionUrl is the service method, the map its parameters. A reply with
 * err_code 0 goes to parseResponse (community naming) / handleResponse (message naming); any other
 * code is sent to the handler with msg as obj, and no network or no reply is sent as 3000.
 */
public abstract class BaseRequest<T> {

	/**
	 * Used for both an unavailable network and a null reply from ApiClient.
	 */
	public static final int CODE_NO_NETWORK = 3000;
	/**
	 * A reply that is not valid JSON, or whose err_code cannot be read as an int.
	 */
	public static final int CODE_BAD_REPLY = 2000;

	protected Context context;
	protected Handler handler;
	protected String actionUrl;
	protected HashMap<String, Object> params;
	/** When true, an error code is kept for getMessage() but not sent to the handler. */
	protected boolean quiet;
	protected int type;

	/**
	 * Never set to true here; only a subclass's parse can set it, so every failure path leaves it
	 * false.
	 */
	protected boolean success;
	protected String message;
	/**
	 * Stays -1 until call() decides a code, and -1 is also the fallback when a reply has neither
	 * err_code nor ret.
	 */
	protected int errorCode = -1;
	protected T result;
	protected HashMap<String, Object> resultMap = new HashMap<String, Object>();
	protected List<T> items = new ArrayList<T>();
	/** The same list as items, under the name message/request uses. */
	protected List<T> dataList = items;
	protected int id;
	protected String url;
	protected UserInfo2 userInfo;

	public BaseRequest(Context context, String actionUrl, HashMap<String, Object> params,
			Handler handler) {
		this(context, actionUrl, params, handler, 0, false);
	}

	public BaseRequest(Context context, String actionUrl, HashMap<String, Object> params,
			Handler handler, boolean quiet) {
		this(context, actionUrl, params, handler, 0, quiet);
	}

	public BaseRequest(Context context, String actionUrl, HashMap<String, Object> params,
			Handler handler, int type, boolean quiet) {
		this.context = context;
		this.actionUrl = actionUrl;
		this.params = params;
		this.handler = handler;
		this.type = type;
		this.quiet = quiet;
		// call() runs inside the constructor, so an override of parseResponse runs before any
		// field initializer of the subclass. Results must therefore go into fields declared here
		// (result, success, items, resultMap); a subclass field with an initializer would be reset
		// after the parse.
		call();
	}

	/** The form that asks about one member: the id goes into dataJson as target_member_id. */
	public BaseRequest(Context context, String actionUrl, int memberId, Handler handler, int type) {
		this(context, actionUrl, memberParams(context, memberId), handler, type, false);
	}

	/**
	 * Static, so it can be evaluated in the this(...) argument list before the instance exists.
	 */
	private static HashMap<String, Object> memberParams(Context context, int memberId) {
		DataJson json = new DataJson(context);
		json.setMemberId(memberId);
		return json.build();
	}

	private void call() {
		// Put before any check, so "list" is present (possibly empty) even when the call fails.
		resultMap.put("list", items);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			errorCode = CODE_NO_NETWORK;
			sendMessage(handler, CODE_NO_NETWORK, null);
			return;
		}
		// A null reply is treated exactly like having no network.
		String response = ApiClient.request(actionUrl, params);
		if (response == null) {
			errorCode = CODE_NO_NETWORK;
			sendMessage(handler, CODE_NO_NETWORK, null);
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// err_code wins when present; otherwise ret is read, and without either the code is
			// -1, which takes the error path. For example {"ret":0} counts as success and
			// {"msg":"x"} gives -1.
			errorCode = json.has("err_code") ? json.getInt("err_code") : json.optInt("ret", -1);
			message = json.optString("msg", null);
			resultMap.put("code", errorCode);
			if (errorCode == 0) {
				parseResponse(json);
			} else if (!quiet) {
				sendMessage(handler, errorCode, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorCode = CODE_BAD_REPLY;
			if (!quiet) {
				sendMessage(handler, CODE_BAD_REPLY, null);
			}
		}
	}

	/** Community naming of the success hook; by default it hands over to handleResponse. */
	protected void parseResponse(JSONObject response) {
		// Subclasses override either name; overriding parseResponse bypasses handleResponse
		// entirely.
		handleResponse(response);
	}

	/** Message naming of the success hook. */
	protected void handleResponse(JSONObject response) {
	}

	/** Sends what/obj to the handler; a null handler is skipped. */
	protected void sendMessage(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public T getResult() {
		return result;
	}

	public int getResultId() {
		return id;
	}

	public UserInfo2 getMemberInfo() {
		return userInfo;
	}

	/**
	 * fetch, execute and request all return the same live map, already complete when the
	 * constructor returned.
	 */
	public HashMap<String, Object> fetch() {
		return resultMap;
	}

	public HashMap<String, Object> execute() {
		return resultMap;
	}

	public HashMap<String, Object> request() {
		return resultMap;
	}
}
