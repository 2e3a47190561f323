/*
 * Background refresh of the member profile used when setting up push. It calls GetMemberInfo with
 * app id, member id and client key, then copies exp, level, gold, name, avatar, QQ authorization,
 * phone and the first service period into UserData. It also sets the push alias through
 * DataSyncer.dispatchPush. Nothing is reported to a handler. Fields are written one by one, so a
 * parse failure midway keeps those already stored and skips the rest.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.login.utils.PushSet;
import cn.com.beltaren.main.util.DateUtil;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class GetMemberInfoPushTask implements Runnable {
    final DataSyncer syncer;
    private final Context context;
    private final PushSet pushSet;

    GetMemberInfoPushTask(DataSyncer dataSyncer, Context context, PushSet pushSet) {
        this.syncer = dataSyncer;
        this.context = context;
        this.pushSet = pushSet;
    }

    public void run() {
        // Shared with the DataSyncer that started the task; set here so the credentials below are
        // read from the application Config.
        this.syncer.config = (Config) this.context.getApplicationContext();
        HashMap<String, Object> params = new HashMap();
        params.put("app_id", AppConfig.APP_ID);
        params.put("member_id", this.syncer.config.getMemberId());
        params.put("client_key", this.syncer.config.getClientKey());
        String resultStr = ApiClient.callService("GetMemberInfo", this.syncer.toDataJson(params));
        if (resultStr != null) {
            // the response carries an access token, so only its length is logged
            Log.d("LoadServiceJsonUtil", "getMemberInfo2::" + resultStr.length());
            try {
                JSONObject resultObj = new JSONObject(resultStr);
                int code = resultObj.getInt("err_code");
                String msg = resultObj.getString("msg");
                if (code == 0) {
                    JSONObject info = resultObj.getJSONObject("info");
                    UserData.setExp(this.context, info.getInt("exp"));
                    UserData.setUpExp(this.context, info.getInt("up_exp"));
                    UserData.setNextExp(this.context, info.getInt("next_exp"));
                    UserData.setLevel(this.context, info.getInt("level"));
                    UserData.setGold(this.context, info.getInt("gold"));
                    UserData.setName(this.context, info.getString("name"));
                    // The alias is the member id already stored in UserData, not a value from
                    // this response; for example, 42 becomes "42". It is set before avatar, qq and
                    // phone are read, so a later missing field still leaves the alias set.
                    DataSyncer.dispatchPush(1001, new StringBuilder(String.valueOf(UserData.getMemberId(this.context))).toString(), this.pushSet, this.context);
                    UserData.setAvatar(this.context, info.getString("avatar"));
                    // qq is a top-level key beside info. When it is absent, the stored QQ values
                    // stay as they were; when authorization is false, the open id and token are
                    // cleared to null.
                    if (resultObj.has("qq")) {
                        JSONObject qqObj = resultObj.getJSONObject("qq");
                        boolean isQQHealthAccredit = qqObj.getBoolean("is_qq_health_accredit");
                        UserData.setQqHealthAccredit(this.context, isQQHealthAccredit);
                        if (isQQHealthAccredit) {
                            UserData.setQqOpenId(this.context, qqObj.getString("open_id"));
                            UserData.setQqAccessToken(this.context, qqObj.getString("access_token"));
                        } else {
                            UserData.setQqOpenId(this.context, null);
                            UserData.setQqAccessToken(this.context, null);
                        }
                    }
                    UserData.setPhone(this.context, info.getString("phone"));
                    // getJSONArray throws if services is missing, which lands in the Exception
                    // catch after the other fields are stored.
                    JSONArray services = resultObj.getJSONArray("services");
                    // With an empty services list, the stored service dates and expiry flag keep
                    // their previous values.
                    if (services.length() <= 0) {
                        return;
                    }
                    // Only the first service entry is used; later entries are ignored.
                    JSONObject obj = services.getJSONObject(0);
                    UserData.setServiceExpirationDate(this.context, DateUtil.parseDate(obj.getString("expiration_date")));
                    UserData.setServiceEffectiveDate(this.context, DateUtil.parseDate(obj.getString("effective_date")));
                    UserData.setServiceExpired(this.context, obj.getBoolean("is_expiration"));
                }
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                System.gc();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
