/*
 * Sends a share-thread action; parseResponse ignores the JSON body and sets only the inherited
 * success flag.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 主贴分享请求
 */
public class ShareRequest extends BaseRequest<Object> {

    public ShareRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, null);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // No handler message is sent from here, so success is the only result.
        success = true;
    }

}
