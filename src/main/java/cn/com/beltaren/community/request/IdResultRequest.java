/*
 * Sends an action through the six-argument BaseRequest constructor and keeps the id returned under
 * "data" in the inherited id field.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 发送ID请求结果
 */
public class IdResultRequest extends BaseRequest<Object> {

    public IdResultRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler, 2, true);
    }

    @Override
    protected void parseResponse(JSONObject response) {

        try {
            // optInt yields 0 when "id" is absent or not numeric, and success is still set; a
            // missing "data" object throws before success is set.
            id = response.getJSONObject("data").optInt("id");
            success = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
