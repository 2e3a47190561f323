/*
 * Fetches a page of forums. parseResponse reads "data", sends total_number to the handler under
 * code 10102, then converts each "forums" entry into a ForumEntity appended to the inherited items
 * list. It publishes "total" and "list" in resultMap, and it posts code 0 whether the list is full
 * or empty.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 版块列表
 */
public class ForumListRequest extends BaseRequest<ForumEntity> {

    public ForumListRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {
            JSONObject dataJo = response.getJSONObject("data");
            // The total is sent before the list is parsed, so the handler already has it if a
            // later entry throws.
            sendMessage(handler, 10102, String.valueOf(dataJo.getInt("total_number")));
            resultMap.put("total", dataJo.getInt("total_number"));

            JSONArray forumArr = dataJo.getJSONArray("forums");
            if (null != forumArr && forumArr.length() > 0) {
                for (int i = 0; i < forumArr.length(); i++) {
                    items.add(ForumEntity.fromJson(forumArr.getJSONObject(i)));
                }
                sendMessage(handler, 0, null);
            } else {
                sendMessage(handler, 0, null);// 数据为空时同样发送成功消息
            }

            // If a JSONException stops parsing midway, "list" is never put, though "total" may
            // already be in resultMap.
            resultMap.put("list", items);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
