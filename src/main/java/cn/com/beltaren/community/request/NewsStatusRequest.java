/*
 * Checks for new messages by setting success to the boolean "is_news" under "data".
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 新消息提醒
 */
public class NewsStatusRequest extends BaseRequest<Object>{

    public NewsStatusRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {
            // optBoolean falls back to false when the key is missing or not a boolean; a missing
            // "data" object throws and leaves success as it was.
            success = response.getJSONObject("data").optBoolean("is_news", false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
