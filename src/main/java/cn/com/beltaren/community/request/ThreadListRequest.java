/*
 * Fetches a page of threads. parseResponse reads "data", sends total_number under code 10102, and
 * converts each "threads" entry into a PostEntity in the inherited items list. It then publishes
 * "total" and "list" in resultMap.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 话题列表请求
 */
public class ThreadListRequest extends BaseRequest<PostEntity> {

    /**
     * @param handler   元素PostEntity
     */
    public ThreadListRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {

        try {

            JSONObject dataJo = response.getJSONObject("data");
            sendMessage(handler, 10102, String.valueOf(dataJo.getInt("total_number")));
            resultMap.put("total", dataJo.getInt("total_number"));// 帖子总数

            JSONArray threadArr = dataJo.getJSONArray("threads");
            if (null != threadArr && threadArr.length() > 0) {
                for (int i = 0; i < threadArr.length(); i++) {
                    items.add(PostEntity.fromJson(threadArr.getJSONObject(i)));
                }
                // Code 0 is posted only for a non-empty array; an empty page gets just the 10102
                // total message.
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
