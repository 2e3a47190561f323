/*
 * Fetches a page of comments. parseResponse reads "data", sends total_number under code 10102, and
 * converts each entry of the optional "reviews" array into a CommentEntity in the inherited items
 * list. "total" and "list" are then published in resultMap.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：评论请求
 */
public class ReviewListRequest extends BaseRequest<CommentEntity> {

    /**
     * 评论
     *
     * @param handler   元素 CommentEntity
     */
    public ReviewListRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {

        try {
            JSONObject dataJo = response.getJSONObject("data");
            // No code 0 message is posted in this class; the 10102 total is the only handler
            // message.
            sendMessage(handler, 10102, String.valueOf(dataJo.getInt("total_number")));
            resultMap.put("total", dataJo.getInt("total_number"));// 评论总数

            // When "reviews" is absent nothing is added, but resultMap still receives the list
            // alongside the total.
            if (dataJo.has("reviews")) {
                JSONArray reviewsArr = dataJo.getJSONArray("reviews");
                if (null != reviewsArr && reviewsArr.length() > 0) {
                    for (int i = 0; i < reviewsArr.length(); i++) {
                        items.add(CommentEntity.fromJson(reviewsArr.getJSONObject(i)));
                    }
                }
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
