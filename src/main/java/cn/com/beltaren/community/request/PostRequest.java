/*
 * Sends a new thread; any response that reaches parseResponse posts code 0 with a success text to
 * the handler.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 发送主贴请求
 */
public class PostRequest extends BaseRequest<Object> {

    public PostRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // success is not touched here, unlike several sibling requests, so the message is the only
        // signal.
        sendMessage(handler, 0, "发帖成功");
    }

}
