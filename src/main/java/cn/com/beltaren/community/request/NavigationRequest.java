/*
 * Loads navigation bar entries. parseResponse caches the raw "navigation_bar" array through
 * UserData, converts each entry to a ConditionItem in the inherited items list, and posts code 0
 * once the list is filled.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.ConditionItem;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：获取导航数据
 */
public class NavigationRequest extends BaseRequest<ConditionItem> {

    public NavigationRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap,
                             Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {

            JSONObject dataJo = response.getJSONObject("data");

            JSONArray naviArr = dataJo.getJSONArray("navigation_bar");
            // Saving happens before the emptiness check, so an empty array is still saved.
            UserData.saveNavigation(context, naviArr.toString());

            if (null != naviArr && naviArr.length() > 0) {
                for (int i = 0; i < naviArr.length(); i++) {
                    items.add(ConditionItem.fromJson(naviArr.getJSONObject(i)));
                }
                // An empty array posts no code 0 message and adds nothing to items.
                sendMessage(handler, 0, null);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
