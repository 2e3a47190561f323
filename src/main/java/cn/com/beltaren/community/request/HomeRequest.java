/*
 * Builds the home screen model from one response. It parses the "ad", "recommend_forums" and
 * "my_forums" arrays under "data" into three lists and caches each through UserData. It then wraps
 * the lists in a HomeInfo stored as result and posts code 0. The blocks run in order: a
 * JSONException in any block skips the rest, including the HomeInfo and the message, while caches
 * written earlier stay written.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.AdItem;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.entity.HomeInfo;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.data.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：首页数据请求
 */
public class HomeRequest extends BaseRequest<HomeInfo> {

    public HomeRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap,
                             Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        try {
            // The lists are created up front, so an array that is present but empty gives HomeInfo
            // an empty list rather than null.
            List<AdItem> adItems = new ArrayList<AdItem>();
            List<ForumEntity> recommendForums = new ArrayList<ForumEntity>();
            List<ForumEntity> openForums = new ArrayList<ForumEntity>();

            JSONObject dataJo = response.getJSONObject("data");

            {
                JSONArray adArr = dataJo.getJSONArray("ad");
                // The raw ad array is cached as text before its entries are parsed, so the cache
                // holds what the server sent.
                UserData.saveAds(context, adArr.toString());
                if (null != adArr && adArr.length() > 0) {
                    for (int i = 0; i < adArr.length(); i++) {
                        adItems.add(AdItem.fromJson(adArr.getJSONObject(i)));
                    }
                }

            }

            {
                JSONArray recommednArr = dataJo.getJSONArray("recommend_forums");
                UserData.saveRecommendForums(context, recommednArr.toString());
                if (null != recommednArr && recommednArr.length() > 0) {
                    for (int i = 0; i < recommednArr.length(); i++) {
                        recommendForums.add(ForumEntity.fromJson(recommednArr.getJSONObject(i)));
                    }
                }

            }

            {
                JSONArray myForumsArr = dataJo.getJSONArray("my_forums");
                if (null != myForumsArr && myForumsArr.length() > 0) {
                    for (int i = 0; i < myForumsArr.length(); i++) {
                        ForumEntity entity = ForumEntity.fromJson(myForumsArr.getJSONObject(i));
                        // Each my_forums entry is flagged as the user's own before it is listed
                        // and re-serialised.
                        entity.setMine(true);// 我的社区
                        openForums.add(entity);
                    }
                }

                // Unlike the other two arrays, my forums are cached after conversion: each entity
                // goes back through ForumEntity.toJson, so the cache is built from the parsed
                // entities rather than the raw array.
                JSONArray forumsArr = new JSONArray();
                for (ForumEntity entity : openForums) {
                    forumsArr.put(ForumEntity.toJson(entity));
                }
                UserData.saveMyForums(context, forumsArr.toString());
            }

            result = new HomeInfo();
            result.setAdItems(adItems);
            result.setMyForums(openForums);
            result.setRecommendForums(recommendForums);

            sendMessage(handler, 0, null);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
