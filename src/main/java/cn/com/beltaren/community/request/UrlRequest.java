/*
 * Fetches an address: parseResponse copies the "url" string under "data" into the inherited url
 * field.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 获取地址
 */
public class UrlRequest extends BaseRequest<Object> {

    public UrlRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {
            // optString does not throw when "url" is missing, but a missing "data" object does and
            // leaves url unset.
            url = response.getJSONObject("data").optString("url");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
