/*
 * Sends a phone registration request and reports the outcome back to SetPSWActivity. run packs the
 * phone, verification code, password, IP and app language into a JSON string. It posts that string
 * as the single dataJson field to the Register call of ApiClient, then reads ret and err_code from
 * the reply. ret 0 becomes handleRegisterResult(0), and any other ret passes err_code on. A null
 * reply, unparsable JSON or any other exception ends in sendMessage(2000, null).
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.locale.LanguageUtil;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneRegisterTask implements Runnable {
    final SetPSWActivity activity;
    /**
     * The constructor sets these values once, and only run reads them.
     */
    private final String ip;
    private final String password;
    private final String phone;
    private final int verifyCode;

    PhoneRegisterTask(SetPSWActivity activity, String phone, int verifyCode, String password, String ip) {
        this.activity = activity;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
        this.ip = ip;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            HashMap<String, Object> requestParams = new HashMap<>();
            requestParams.put("type", 2);
            requestParams.put("appid", AppConfig.APP_ID);
            requestParams.put("phone", this.phone);
            requestParams.put("verify_code", Integer.valueOf(this.verifyCode));
            requestParams.put("password", this.password);
            requestParams.put("ip", this.ip);
            requestParams.put("language", LanguageUtil.getLanguage(this.activity.context));
            // JSONObject serialises the map's values, so verify_code goes out as a JSON number
            // rather than a string.
            String dataStr = new JSONObject(requestParams).toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("dataJson", dataStr);
            String resultStr = ApiClient.request("Register", params);
            if (resultStr != null) {
                try {
                    JSONObject resultJson = new JSONObject(resultStr);
                    System.out.println("resultStr =" + resultStr);
                    int ret = resultJson.getInt("ret");
                    // err_code is read before ret is tested. A reply missing either key throws
                    // JSONException and ends in sendMessage(2000, null), even when ret would have
                    // been 0.
                    int err_code = resultJson.getInt("err_code");
                    if (ret == 0) {
                        // On success the reply must also carry a data object. Without it
                        // getJSONObject throws, and the outcome becomes 2000 instead of 0.
                        resultJson.getJSONObject("data");
                        this.activity.handleRegisterResult(0);
                    } else {
                        this.activity.handleRegisterResult(err_code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.activity.sendMessage(2000, null);
                }
            } else {
                this.activity.sendMessage(2000, null);
            }
        } catch (Exception e2) {
            Log.e("registByPhone", "e.getMessagexx():" + e2.getMessage());
            e2.printStackTrace();
            this.activity.sendMessage(2000, null);
        }
    }
}
