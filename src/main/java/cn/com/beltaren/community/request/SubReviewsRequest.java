/*
 * Fetches a page of replies. parseResponse reads "data", sends total_number under code 10102 and
 * then code 0, and converts each entry of the optional "subreviews" array into a ReplyEntity in
 * the inherited items list. "total" and "list" then go into resultMap.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复列表
 */
public class SubReviewsRequest extends BaseRequest<ReplyEntity> {

    public SubReviewsRequest(Context context, String actionUrl,
                         HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {

        try {
            JSONObject dataJo = response.getJSONObject("data");

            sendMessage(handler, 10102, String.valueOf(dataJo.getInt("total_number")));
            // Code 0 goes out before the replies are parsed, so it is sent even if the list later
            // fails; handler must be non-null because it is dereferenced directly.
            handler.sendEmptyMessage(0);
            resultMap.put("total", dataJo.getInt("total_number"));// 回复总数

            // When "subreviews" is missing, no items are added and the list is still published
            // with the total.
            if (dataJo.has("subreviews")) {
                JSONArray subreviewsArr = dataJo.getJSONArray("subreviews");
                if (null != subreviewsArr && subreviewsArr.length() > 0) {
                    for (int i = 0; i < subreviewsArr.length(); i++) {
                        items.add(ReplyEntity.fromJson(subreviewsArr.getJSONObject(i)));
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
