/*
 * Fetches a page of forums with the same parse as ForumListRequest: the total goes out under code
 * 10102, and the entries of "forums" become ForumEntity items. Both are published in resultMap
 * under "total" and "list". Code 0 is posted only when the forums array has entries.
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
public class ForumPageRequest extends BaseRequest<ForumEntity> {

    public ForumPageRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {
            JSONObject dataJo = response.getJSONObject("data");
            sendMessage(handler, 10102, String.valueOf(dataJo.getInt("total_number")));
            resultMap.put("total", dataJo.getInt("total_number"));

            JSONArray forumArr = dataJo.getJSONArray("forums");
            // An empty array posts no code 0 message; the handler gets only the 10102 total, and
            // resultMap still receives the list.
            if (null != forumArr && forumArr.length() > 0) {
                for (int i = 0; i < forumArr.length(); i++) {
                    items.add(ForumEntity.fromJson(forumArr.getJSONObject(i)));
                }
                sendMessage(handler, 0, null);
            }

            resultMap.put("list", items);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
