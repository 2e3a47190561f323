/*
 * Both additions come from the same data object after the parent parse, and both keys are always
 * written on the success path. A reply without data still yields an empty pinned list and a null
 * role.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.PostEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The threads of one forum: the page of threads as ThreadListRequest reads it, plus the forum's
 * pinned threads (resultMap "stick", List of PostEntity) and the member's role in the forum
 * (resultMap "role": the name the member shows there, which the list gives a thread they post).
 */
public class PostSource extends ThreadListRequest {

    public PostSource(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // ThreadListRequest's own parse runs first, before the forum extras are read.
        super.parseResponse(response);
        JSONObject dataJo = response.optJSONObject("data");
        List<PostEntity> sticks = new ArrayList<PostEntity>();
        String role = null;
        if (dataJo != null) {
            JSONArray stickArr = dataJo.optJSONArray("sticks");
            // A missing "sticks" array ends the loop at once, and any entry that is not an object
            // is skipped. Either way the pinned list is empty rather than null.
            for (int i = 0; stickArr != null && i < stickArr.length(); i++) {
                JSONObject o = stickArr.optJSONObject(i);
                if (o != null) {
                    sticks.add(PostEntity.fromJson(o));
                }
            }
            // isNull is true both for a missing key and for JSON null, so either case leaves role
            // null.
            role = dataJo.isNull("role") ? null : dataJo.optString("role", null);
        }
        // Both keys are put even when data is absent, so readers never miss a key on success.
        resultMap.put("stick", sticks);
        resultMap.put("role", role);
    }
}
