/*
 * Logs in with an open-platform token (platform id 2) by calling LoginForOpenPlatform through
 * ApiClient. On err_code 0 it copies the returned account into UserData: client key, user id,
 * feature flags, optional QQ health credentials, the type-1 service record and the family profile,
 * which is also saved through FamilyIfcImpl. Guest login is cleared and logged-in is set only
 * after all of that, and then code 0 and the server msg go to LoginActivity.sendHandlerMessage. A
 * nonzero err_code is forwarded with msg, a null response sends 2000, and a parse error clears
 * user data and sends 2000.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.model.OpenPlatformToken;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WxLoginRunnable implements Runnable {
  private final OpenPlatformToken clientInfo;
  final LoginActivity activity;

  WxLoginRunnable(LoginActivity activity, OpenPlatformToken token) {
    this.activity = activity;
    this.clientInfo = token;
  }

  @Override
  public void run() {
    int i;

    HashMap hashMap = new HashMap();
    hashMap.put("appId", AppConfig.appId);
    hashMap.put("platformId", 2);
    hashMap.put("openId", this.clientInfo.getOpenId());
    hashMap.put("accessToken", this.clientInfo.getAccessToken());
    hashMap.put("expiryDate", this.clientInfo.getExpiryDate());
    // Put as an explicit null value, so the key is present in the map.
    hashMap.put("infoJson", null);
    // channel is filled by LoadIpThread; if that lookup has not finished or has failed, whatever
    // channel held before is sent.
    hashMap.put("loginIP", this.activity.channel);

    // The parameters and the response carry tokens, so only their shape is logged.
    Log.v("loginToWX", "PARAMS::" + hashMap.keySet());
    String result = ApiClient.call("LoginForOpenPlatform", hashMap);
    Log.v("loginToWX", "resultStr::" + (result == null ? 0 : result.length()));
    if (result != null) {
      try {
        JSONObject response = new JSONObject(result);
        // msg is read before the branch, so a response missing msg or err_code goes to the
        // JSONException path even when the login itself succeeded.
        int errCode = response.getInt("err_code");
        String msg = response.getString("msg");
        if (errCode == 0) {
          // Each getX call below throws JSONException on a missing or mistyped key, so every field
          // read here is required in a success response.
          JSONObject data = response.getJSONObject("data");
          JSONObject info = data.getJSONObject("info");
          UserData.setClientKey(this.activity.context, data.getString("clientKey"));
          UserData.setUserId(this.activity.context, data.getInt("id"));
          // The user id is read back from UserData right after being stored and passed as text;
          // for example, id 5 becomes "5".
          this.activity.handlePushResult(1001, new StringBuilder(String.valueOf(UserData.getUserId(this.activity.context))).toString());
          UserData.setBoneConductionActivated(this.activity.context, data.getBoolean("is_activate_bone_conduction"));
          UserData.setUploadAudioActivated(this.activity.context, data.getBoolean("is_activate_upload_audio"));
          UserData.setPillowActivated(this.activity.context, data.getBoolean("is_activate_pillow"));
          UserData.setHeadrestActivated(this.activity.context, data.getBoolean("is_activate_headrest"));
          UserData.setSnoringActivated(this.activity.context, data.getBoolean("is_activate_snoring"));
          UserData.setMattressActivated(this.activity.context, data.getBoolean("is_activate_mattress"));
          UserData.setHeadbandActivated(this.activity.context, data.getBoolean("is_activate_headband"));
          // qq is optional. When it is present but not accredited, the stored open id and access
          // token are set to null, so no values from an earlier login remain.
          if (data.has("qq")) {
            JSONObject qq = data.getJSONObject("qq");
            boolean accredited = qq.getBoolean("is_qq_health_accredit");
            UserData.setQqHealthAccredited(this.activity.context, accredited);
            if (accredited) {
              UserData.setQqOpenId(this.activity.context, qq.getString("open_id"));
              UserData.setQqAccessToken(this.activity.context, qq.getString("access_token"));
            } else {
              UserData.setQqOpenId(this.activity.context, null);
              UserData.setQqAccessToken(this.activity.context, null);
            }
          }
          if (data.has("services")) {
            JSONArray services = data.getJSONArray("services");
            int nextIndex = 0;
            // Walks every service entry and stores only those with type_id 1. If several entries
            // have type 1, the values of the last one remain.
            while (true) {
              i = nextIndex;
              if (i >= services.length()) {
                break;
              }
              JSONObject service = services.getJSONObject(i);
              if (service.getInt("type_id") == 1) {
                UserData.setServicePhone(this.activity.context, service.getString("phone"));
                UserData.setServiceExpirationDate(this.activity.context, service.getString("expiration_date"));
                UserData.setServiceEffectiveDate(this.activity.context, service.getString("effective_date"));
                UserData.setServiceExpired(this.activity.context, service.getBoolean("is_expiration"));
              }
              nextIndex = i + 1;
            }
          }
          Log.v("loginToWX", "familyObject.length()::" + info.length());
          // An empty info object means no family profile, so nothing is saved and the stored
          // family ids are left unchanged.
          if (info.length() > 0) {
            FamilyInfo familyInfo = new FamilyInfo();
            familyInfo.setUserId(data.getInt("id"));
            familyInfo.setFamilyId(info.getInt("family_id"));
            familyInfo.setAvatar(info.getString("avatar"));
            familyInfo.setName(info.getString("name"));
            familyInfo.setRealName(info.getString("real_name"));
            familyInfo.setGender(info.getInt("gender"));
            familyInfo.setBirthday(info.getString("birthday"));
            familyInfo.setWeight((float) info.getDouble("weight"));
            familyInfo.setHeight(info.getInt("height"));
            familyInfo.setWaistline(info.getInt("waistline"));
            familyInfo.setHipline(info.getInt("hipline"));
            familyInfo.setPhone(info.getString("phone"));

            new FamilyIfcImpl(this.activity.context).save(familyInfo);
            UserData.setFamilyId(this.activity.context, familyInfo.getFamilyId());
            UserData.setCurrentFamilyId(this.activity.context, familyInfo.getFamilyId());
          }
          // Set only after every field above parsed, so a failure part-way never marks the user as
          // logged in.
          UserData.setGuestLogin(this.activity.context, false);
          UserData.setLoggedIn(this.activity.context, true);
          this.activity.sendHandlerMessage(0, msg);
        } else {
          this.activity.sendHandlerMessage(errCode, msg);
        }
      } catch (JSONException e) {
        // Some UserData setters may already have run before the failing key, so all user data is
        // cleared to drop that partial state.
        UserData.clearUserData(this.activity.context);
        this.activity.sendHandlerMessage(2000, null);
        e.printStackTrace();
      }
    } else {
      this.activity.sendHandlerMessage(2000, null);
    }
  }
}
