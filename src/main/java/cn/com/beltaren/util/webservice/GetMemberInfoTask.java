/*
 * Background task behind DataSyncer.getMemberInfo. It calls GetMemberInfo with the member
 * credentials from the application Config and writes the profile into UserData field by field. It
 * copies avatar and name into the supplied FamilyInfo, saves it through FamilyIfcImpl, and stores
 * the first service period. Compared with GetMemberInfoPushTask, it also updates the family record
 * and answers the handler, but it sets no push alias.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.main.util.DateUtil;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the member's profile into UserData and the local family record, then sends 4015 with
 * msg. A non-zero err_code is forwarded with msg.
 */
class GetMemberInfoTask implements Runnable {
    final DataSyncer syncer;
    private final Context context;
    private final FamilyInfo familyInfo;
    private final Handler handler;

    GetMemberInfoTask(DataSyncer dataSyncer, Context context, FamilyInfo familyInfo, Handler handler) {
        this.syncer = dataSyncer;
        this.context = context;
        this.familyInfo = familyInfo;
        this.handler = handler;
    }

    public void run() {
        // Writes the DataSyncer's shared config field on this worker thread before reading member
        // id and client key from it.
        this.syncer.config = (Config) this.context.getApplicationContext();
        HashMap<String, Object> params = new HashMap();
        params.put("app_id", AppConfig.APP_ID);
        params.put("member_id", this.syncer.config.getMemberId());
        params.put("client_key", this.syncer.config.getClientKey());
        String resultStr = ApiClient.callService("GetMemberInfo", this.syncer.toDataJson(params));
        if (resultStr != null) {
            // the response carries an access token, so only its length is logged
            Log.d("LoadServiceJsonUtil", "getMemberInfo::" + resultStr.length());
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
                    // The family record is updated before avatar, qq, phone and services are
                    // stored, so a later missing field leaves the record updated but UserData only
                    // partly refreshed.
                    this.familyInfo.setAvatar(info.getString("avatar"));
                    this.familyInfo.setName(info.getString("name"));
                    // Writes the caller's FamilyInfo, now carrying the server's avatar and name,
                    // back through FamilyIfcImpl.
                    new FamilyIfcImpl(this.context).update(this.familyInfo);
                    UserData.setAvatar(this.context, info.getString("avatar"));
                    // A present qq with authorization false clears the stored open id and token;
                    // an absent qq key leaves them unchanged.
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
                    JSONArray services = resultObj.getJSONArray("services");
                    // Only the first service entry counts; an empty list keeps the previous
                    // service dates and expiry flag.
                    if (services.length() > 0) {
                        JSONObject obj = services.getJSONObject(0);
                        UserData.setServiceExpirationDate(this.context, DateUtil.parseDate(obj.getString("expiration_date")));
                        UserData.setServiceEffectiveDate(this.context, DateUtil.parseDate(obj.getString("effective_date")));
                        UserData.setServiceExpired(this.context, obj.getBoolean("is_expiration"));
                    }
                    // Success is reported as 4015 with the server msg, sent only after every field
                    // above was stored.
                    this.syncer.sendResult(this.handler, 4015, msg);
                    return;
                }
                // Reached for any non-zero err_code, which is passed through as what with msg as
                // obj.
                this.syncer.sendResult(this.handler, code, msg);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                System.gc();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            this.syncer.sendResult(this.handler, 2000, null);
        }
    }
}
