/*
 * Background task for username and password login: it posts the credentials to the Login call,
 * stores the returned account data in UserData and reports a result code to LoginActivity's
 * handler. On err_code 0 it saves the client key, user id, device activation flags and optional QQ
 * and service details. When family info is present it also saves a FamilyInfo record. Results are
 * 0 for a full login, 6001 when the account has no family info yet, the server's err_code on
 * refusal, and 2000 for no response or malformed JSON.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.locale.LanguageUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestTask implements Runnable
{
    final LoginActivity activity;
    private final String username;
    private final String password;
    private final String loginIp;

    LoginRequestTask(LoginActivity loginActivity, String string, String string1, String string2)
    {
        this.activity = loginActivity;
        this.username = string;
        this.password = string1;
        this.loginIp = string2;
    }

    @Override
    public void run()
    {
        HashMap params = new HashMap();
        params.put("username", this.username);
        params.put("password", this.password);
        params.put("loginIP", this.loginIp);
        params.put("appId", AppConfig.APP_ID);

        // Language type 1 sends "cn"; any other value, for example 0 or 2, sends "en".
        int languageType = LanguageUtil.getLanguageType(this.activity.context);
        if (languageType == 1)
            params.put("language", "cn");
        else {
            params.put("language", "en");
        }

        String resultStr = ApiClient.call("Login", params);

        // only the keys are logged so the password stays out of the log
        Log.v("login", "params::" + params.keySet().toString());
        Log.v("login", "resultStr::" + resultStr);

        if (resultStr != null) {
            try
            {
                JSONObject json = new JSONObject(resultStr);

                // err_code and msg are both read before the branch, so a response lacking either
                // throws and ends in code 2000, even for a successful login.
                int errCode = json.getInt("err_code");
                String msg = json.getString("msg");

                if (errCode == 0) {
                    JSONObject infoJson = json.getJSONObject("data");
                    JSONObject familyObject;
                    JSONObject quicklyQJsonJSONObject;
                        // data.info must be an object, but it may be empty; its size later picks
                        // between code 0 and 6001.
                        familyObject = infoJson.getJSONObject("info");

                        Log.v("LoginActivity", "familayObject=" + familyObject.toString());

                        // The user id must be stored before the next call, because
                        // handlePushResult reads it back from UserData rather than from the
                        // response.
                        UserData.setClientKey(this.activity.context, infoJson.getString("clientKey"));
                        UserData.setUserId(this.activity.context, infoJson.getInt("id"));

                        this.activity.handlePushResult(1001, String.valueOf(UserData.getUserId(this.activity.context)));

                        UserData.setUsername(this.activity.context, this.username);
                        // Each of these getBoolean reads needs its key; a missing flag throws
                        // JSONException, and the catch below clears UserData, wiping the client
                        // key and id already written.
                        UserData.setBoneConductionActivated(this.activity.context, infoJson.getBoolean("is_activate_bone_conduction"));
                        UserData.setUploadAudioActivated(this.activity.context, infoJson.getBoolean("is_activate_upload_audio"));

                        // 初始化各个设备是否开通了设备
                        UserData.setPillowActivated(this.activity.context, infoJson.getBoolean("is_activate_pillow"));
                        UserData.setHeadrestActivated(this.activity.context, infoJson.getBoolean("is_activate_headrest"));
                        UserData.setSnoringActivated(this.activity.context, infoJson.getBoolean("is_activate_snoring"));
                        UserData.setMattressActivated(this.activity.context, infoJson.getBoolean("is_activate_mattress"));
                        UserData.setHeadbandActivated(this.activity.context, infoJson.getBoolean("is_activate_headband"));

                        // The qq block is optional; when it is present but not accredited, the
                        // stored open id and access token are set to null instead of keeping
                        // values from an earlier login.
                        if (infoJson.has("qq")) {
                            quicklyQJsonJSONObject = infoJson.getJSONObject("qq");
                            boolean isQQhealthAccredit = quicklyQJsonJSONObject.getBoolean("is_qq_health_accredit");
                            UserData.setQqHealthAccredited(this.activity.context, isQQhealthAccredit);
                            if (isQQhealthAccredit) {
                                UserData.setQqOpenId(this.activity.context, quicklyQJsonJSONObject.getString("open_id"));
                                UserData.setQqAccessToken(this.activity.context, quicklyQJsonJSONObject.getString("access_token"));
                            } else {
                                UserData.setQqOpenId(this.activity.context, null);
                                UserData.setQqAccessToken(this.activity.context, null);
                            }
                        }
                        if (infoJson.has("services")) {
                            JSONArray services = infoJson.getJSONArray("services");
                            // Only entries with type_id 1 are stored; if several match, each
                            // overwrites the previous one, so the last wins.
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

                            // This phone overwrites one written from a type 1 service entry above,
                            // so the family phone wins when both exist.
                            UserData.setPhone(this.activity.context, familyObject.getString("phone"));
                            UserData.setFamilyId(this.activity.context, family.getFamilyId());
                            UserData.setSelectedFamilyId(this.activity.context, family.getFamilyId());
                            UserData.setThirdPartyLogin(this.activity.context, false);

                            // Code 0 makes LoginHandler show success and run LoginSuccessTask
                            // after 1500 ms; the analytics LOGIN value 0 marks a password login.
                            this.activity.sendHandlerMessage(0, msg);

                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("LOGIN", "0");
                            MobclickAgent.onEvent(this.activity.context, "LOGIN", maps);
                        } else {
                            // Code 6001 sends the user to UserEditActivity; the client key, user
                            // id and flags stored above stay in UserData.
                            this.activity.sendHandlerMessage(6001, msg);
                        }

                } else {
                    // A refusal forwards err_code unchanged, with msg as the message object; for
                    // example -22 shows the generic failure toast, and unlisted codes show
                    // ErrorMessageUtil's text.
                    this.activity.sendHandlerMessage(errCode, msg);
                }
            } catch (JSONException e) {
                // Clearing UserData drops whatever this run had already stored before parsing
                // failed.
                UserData.clear(this.activity.context);

                this.activity.sendHandlerMessage(2000, null);
                e.printStackTrace();
            }
        }
        else
        {
            // A null response from ApiClient gives the same code as malformed JSON, but nothing is
            // cleared.
            this.activity.sendHandlerMessage(2000, null);
        }
    }
}
