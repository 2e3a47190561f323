/*
 * Sends a follow-user action; parseResponse reads nothing from the JSON and only sets the
 * inherited success flag.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 关注用户请求
 */
public class FollowRequest extends BaseRequest<Object> {

    /**
     * 关注用户请求
     */
    public FollowRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // No handler message is posted, so callers get the outcome only from success.
        success = true;
    }

}
