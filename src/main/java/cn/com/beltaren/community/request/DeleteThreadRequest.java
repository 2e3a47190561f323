/*
 * Sends a delete-thread action; on a parsed response it posts message code 0 with a confirmation
 * text to the handler, then sets success.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 删除帖子请求
 */
public class DeleteThreadRequest extends BaseRequest<Object>{

    public DeleteThreadRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // The confirmation text travels as the message payload, and code 0 is the value the
        // handler sees.
        sendMessage(handler, 0, "删除话题成功");
        success = true;
    }
}
