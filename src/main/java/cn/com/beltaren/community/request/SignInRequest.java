/*
 * Sends a sign-in action; parseResponse reads nothing from the JSON and only sets the inherited
 * success flag.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 签到
 */
public class SignInRequest extends BaseRequest<Object> {

    /**
     * 签到请求
     */
    public SignInRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // No handler message is posted, so callers read the outcome from success alone.
        success = true;
    }

}
