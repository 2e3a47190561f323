/*
 * Background task that logs in through LoginForOpenPlatform with QQ credentials held by
 * LoginActivity, then stores the account in UserData and reports a code to the activity's handler.
 * Unlike the password login, the open id and access token come from the activity, family info is
 * optional and the account is marked as a third-party login. Refusals forward err_code; no
 * response or bad JSON gives 2000.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.async.ApiClient;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QqLoginTask implements Runnable
{
    final LoginActivity activity;

    QqLoginTask(LoginActivity loginActivity)
    {
        this.activity = loginActivity;
    }

    @Override
    public void run() {
        // infoJson always declares is_qq_health_accredit as true; the try only satisfies the
        // checked exception of JSONObject.put.
        JSONObject values = new JSONObject();
        try {
            values.put("is_qq_health_accredit", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap params = new HashMap();
        params.put("appId", AppConfig.APP_ID);
        params.put("platformId", 1);
        // openId, accessToken and expiresIn are read from LoginActivity fields, so the activity
        // must fill them before starting this task.
        params.put("openId", activity.openId);
        params.put("accessToken", activity.accessToken);
        params.put("expiryDate", activity.expiresIn);
        params.put("infoJson", values.toString());
        // The loginIP parameter carries the activity's channel field.
        params.put("loginIP", activity.channel);

        // only the keys are logged so the access token stays out of the log
        Log.v("analyzeQQUserInfo", "PARAMS::" + params.keySet());

        String resultStr = ApiClient.call("LoginForOpenPlatform", params);

        Log.v("analyzeQQUserInfo", "resultStr::" + resultStr);

        if (resultStr != null)
            try {
                JSONObject json = new JSONObject(resultStr);

                // A response missing err_code or msg throws and ends in code 2000.
                int errCode = json.getInt("err_code");
                String msg = json.getString("msg");

                if (errCode == 0) {
                    JSONObject infoJson = json.getJSONObject("data");
                    JSONObject familyObject = infoJson.getJSONObject("info");

                    UserData.setClientKey(this.activity.context, infoJson.getString("clientKey"));
                    // The user id is written before handlePushResult, which reads it back from
                    // UserData.
                    UserData.setUserId(this.activity.context, infoJson.getInt("id"));

                    this.activity.handlePushResult(1001, String.valueOf(UserData.getUserId(this.activity.context)));

                    // Each flag key is required; a missing one throws JSONException, and the catch
                    // clears everything stored so far, including the client key and id.
                    UserData.setBoneConductionActivated(this.activity.context, infoJson.getBoolean("is_activate_bone_conduction"));
                    UserData.setUploadAudioActivated(this.activity.context, infoJson.getBoolean("is_activate_upload_audio"));

                    UserData.setPillowActivated(this.activity.context, infoJson.getBoolean("is_activate_pillow"));
                    UserData.setHeadrestActivated(this.activity.context, infoJson.getBoolean("is_activate_headrest"));
                    UserData.setSnoringActivated(this.activity.context, infoJson.getBoolean("is_activate_snoring"));
                    UserData.setMattressActivated(this.activity.context, infoJson.getBoolean("is_activate_mattress"));
                    UserData.setHeadbandActivated(this.activity.context, infoJson.getBoolean("is_activate_headband"));

                    // No qq block is parsed here: the credentials sent in the request are stored
                    // directly, and accreditation is always true.
                    UserData.setQqHealthAccredited(this.activity.context, true);
                    UserData.setQqOpenId(this.activity.context, this.activity.openId);
                    UserData.setQqAccessToken(this.activity.context, this.activity.accessToken);

                    if (infoJson.has("services")) {
                        JSONArray services = infoJson.getJSONArray("services");
                        // Only type_id 1 entries are kept, and a later match overwrites an earlier
                        // one.
                        for (int i = 0; i < services.length(); i++) {
                            JSONObject temp = services.getJSONObject(i);
                            if (temp.getInt("type_id") == 1) {
                                UserData.setPhone(this.activity.context, temp.getString("phone"));
                                UserData.setServiceExpirationDate(this.activity.context, temp.getString("expiration_date"));
                                UserData.setServiceEffectiveDate(this.activity.context, temp.getString("effective_date"));
                                UserData.setServiceExpired(this.activity.context, temp.getBoolean("is_expiration"));
                            }
                        }
                    }

                    // An empty info object skips the family record but still counts as success, so
                    // this task never sends 6001; no phone is taken from the family here.
                    if (familyObject.length() > 0) {
                        FamilyInfo family = new FamilyInfo();
                        family.setUserId(infoJson.getInt("id"));
                        family.setFamilyId(familyObject.getInt("family_id"));
                        family.setAvatar(familyObject.getString("avatar"));
                        family.setName(familyObject.getString("name"));
                        family.setRealName(familyObject.getString("real_name"));
                        family.setGender(familyObject.getInt("gender"));
                        family.setBirthday(familyObject.getString("birthday"));
                        family.setWeight((float) familyObject.getDouble("weight"));
                        family.setHeight(familyObject.getInt("height"));
                        family.setWaistline(familyObject.getInt("waistline"));
                        family.setHipline(familyObject.getInt("hipline"));
                        family.setPhone(familyObject.getString("phone"));
                        FamilyIfcImpl dao = new FamilyIfcImpl(this.activity.context);
                        dao.saveFamily(family);

                        UserData.setFamilyId(this.activity.context, family.getFamilyId());
                        UserData.setSelectedFamilyId(this.activity.context, family.getFamilyId());
                    }
                    UserData.setThirdPartyLogin(this.activity.context, true);

                    // Code 0 leads to the success message and LoginSuccessTask; the analytics
                    // LOGIN value 1 marks a QQ login, against 0 for password login.
                    this.activity.sendHandlerMessage(0, msg);

                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("LOGIN", "1");
                    MobclickAgent.onEvent(this.activity.context, "LOGIN", maps);
                } else {
                    // A nonzero err_code is forwarded with msg; -24, for example, makes
                    // LoginHandler retry through RetryLoginTask.
                    this.activity.sendHandlerMessage(errCode, msg);
                }
            } catch (JSONException e) {
                UserData.clear(this.activity.context);

                this.activity.sendHandlerMessage(2000, null);
                e.printStackTrace();
            }
        else
            this.activity.sendHandlerMessage(2000, null);
    }
}
