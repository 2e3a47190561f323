/*
 * Fetches one forum's details. parseResponse takes the "data" object, converts it with
 * ForumEntity.fromJson and stores it in the inherited result field. Parse failures and
 * out-of-memory errors go to the handler as message code 2 with an error text, and result is left
 * unset.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 版块详情请求
 */
public class ForumDetailRequest extends BaseRequest<ForumEntity> {

    /**
     * Public request code constant; nothing in this class reads it.
     */
    public static final int REQUEST_CODE = 20151124;

    public ForumDetailRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {

            JSONObject dataJo = response.getJSONObject("data");

            result = ForumEntity.fromJson(dataJo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            sendMessage(handler, 2, "数据异常");// JSON数据异常
        } catch (JSONException e) {
            e.printStackTrace();
            sendMessage(handler, 2, "数据异常");// JSON数据异常
        }
    }
}
