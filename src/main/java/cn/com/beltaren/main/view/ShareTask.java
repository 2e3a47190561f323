/*
 * Runs off the UI thread to ask the server for a share link for the popup's mixed audio. It packs
 * the popup's song list, title, mix id and the first family member's avatar and name into a JSON
 * string, then sends it with the app and user credentials. On err_code 0 it stores the returned
 * url in SharePopup.shareLink and, for platform shares, hands title, author and link to ShareUtil.
 * It ends by messaging the given handler: what 0 with the share type in obj, the server's nonzero
 * err_code, or 11 for a failure.
 */
package cn.com.beltaren.main.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShareTask implements Runnable {
    final SharePopup sharePopup;
    private final int shareType;//分享类型
    private final Handler handler;//UI消息处理器

    ShareTask(SharePopup sharePopup, int shareType, Handler handler) {
        this.sharePopup = sharePopup;
        this.shareType = shareType;
        this.handler = handler;
    }

    //执行分享任务
    @Override
    public void run() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < sharePopup.audioList.size(); i++) {
            HashMap<String, Object> audiohash = sharePopup.audioList.get(i);
            // Each map becomes one JSON object with the same keys, and the array keeps the list
            // order.
            JSONObject audiojson = new JSONObject(audiohash);
            array.put(audiojson);
        }
        FamilyInfo familyInfo = null;
        try {
            FamilyIfcImpl familyIfcImpl = new FamilyIfcImpl(
                    SharePopup.appContext);
            List<FamilyInfo> famliyList = familyIfcImpl.getFamilyList();
            if (famliyList != null && famliyList.size() > 0) {
                // Only the first family entry is used; if the list is null or empty, familyInfo
                // stays null and the getAvatar call below throws, which the outer catch reports as
                // what 11.
                familyInfo = famliyList.get(0);
            }

            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("title", sharePopup.shareTitle);// 标题
            hashMap.put("avatar", familyInfo.getAvatar());// 头像
            hashMap.put("name", familyInfo.getName());// 昵称
            hashMap.put("content", "");// 描述
            hashMap.put("mix_audio_id", sharePopup.mixAudioId);// 混合ID
            hashMap.put("audios", array);// 歌曲列表

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appId", AppConfig.APP_ID);
            params.put("memberId", String.valueOf(UserData.getMemberId(SharePopup.appContext)));
            params.put("clientKey", UserData.getClientKey(SharePopup.appContext));
            // dataJson is built before the url key is put, so the JSON sent to the server has no
            // url entry; the map's url is filled from the response later.
            JSONObject dataJson = new JSONObject(hashMap);
            hashMap.put("url", "");
            params.put("dataJson", dataJson.toString());
            Log.v("Share", params.toString());
            String resultStr = "";
            if (hashMap.get("url").equals("")) {
                Log.v("Share", "data::" + "url=" + hashMap.get("url"));
                resultStr = ApiClient.request(
                        "GetMixAudioPreviewForShare", params);
            }
            if (resultStr != null) {
                Log.v("Share", "resultStr::" + resultStr);
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    int errCode = jsonObject.getInt("err_code");

                    // A reply like {err_code: 0, data: {url: ...}} takes this branch; a missing
                    // data or url key throws into the inner catch and gives what 11.
                    if (errCode == 0) {
                        JSONObject data = jsonObject
                                .getJSONObject("data");
                        String shareUrl = data.getString("url");
                        hashMap.put("url", shareUrl);
                        String authorName = "";
                        // An empty shareAuthor falls back to the family member's name.
                        if (sharePopup.shareAuthor.length() > 0) {
                            authorName = sharePopup.shareAuthor;
                        } else {
                            authorName = familyInfo.getName();
                        }
                        sharePopup.shareLink = hashMap.get("url").toString();
                        // Type 6 is the copy button, which only needs shareLink and not ShareUtil
                        // content.
                        if (shareType != 6) {
                            sharePopup.shareUtil.setInviteContent(
                                    sharePopup.shareTitle,
                                    "\u5236\u4f5c\u4eba:" + authorName,
                                    R.drawable.share_icon,
                                    sharePopup.shareLink);
                        }

                        Log.v("Share", "success");
                        Log.v("Share", "err_code::" + errCode);

                        // what is errCode, which is 0 here, and obj carries the share type that
                        // ShareHandler turns into a platform.
                        Message m = Message.obtain();
                        m.what = errCode;
                        m.obj = shareType;
                        handler.sendMessage(m);

                    } else {
                        Log.v("Share", "err_code::" + errCode);
                        // A nonzero err_code is sent as what with no obj, and the handlers show it
                        // as an error.
                        handler.sendEmptyMessage(errCode);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("MainActivity", "error");
                    handler.sendEmptyMessage(11);
                }
            } else {
                Log.v("MainActivity", "error");
                handler.sendEmptyMessage(11);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("MainActivity", "error");
            handler.sendEmptyMessage(11);
        }

    }
}
