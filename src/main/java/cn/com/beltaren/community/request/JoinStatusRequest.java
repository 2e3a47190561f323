/*
 * Asks whether the user has joined a forum. It uses the five-argument BaseRequest constructor and
 * sets success only when "data" carries a positive id.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 加入板块状态请求
 */
public class JoinStatusRequest extends BaseRequest<Object> {

    public JoinStatusRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler, true);
    }

    @Override
    protected void parseResponse(JSONObject response) {

        try {
            int id = response.getJSONObject("data").optInt("id");
            // optInt returns 0 for a missing or non-numeric id, which leaves success unchanged;
            // for example, id 15 sets it and id 0 does not.
            if (id > 0) {
                success = true;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
