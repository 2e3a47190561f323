/*
 * Sends a join-forum action; any response that reaches parseResponse sets success and posts code 0
 * with a confirmation text.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 加入板块请求
 */
public class JoinRequest extends BaseRequest<Object> {

    public JoinRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // success is set first, so it is already true by the time the message is sent.
        success = true;
        sendMessage(handler, 0, "加入成功");
    }

}
