/*
 * Background job for FindPSW4ENActivity. It posts the address, the app id and the language "en" to
 * ResetPasswordByEmail, then passes the server's err_code, with msg as the payload, to the
 * activity through sendMessage.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends ResetPasswordByEmail for the given address and forwards the server's err_code as the
 * message code; 2000 on no response or unparseable JSON.
 */
class SaveEmailTask implements Runnable {

    final FindPSW4ENActivity activity;

    private final String email;

    SaveEmailTask(FindPSW4ENActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("appId", AppConfig.APP_ID);
        params.put("language", "en");
        String resultStr = ApiClient.request("ResetPasswordByEmail", params);
        Log.v("SaveEmailTask", "resultStr::" + resultStr);
        if (resultStr != null) {
            try {
                JSONObject result = new JSONObject(resultStr);
                // getInt and getString throw JSONException when err_code or msg is missing, so a
                // reply without them also ends in 2000.
                int errCode = result.getInt("err_code");
                String msg = result.getString("msg");
                activity.sendMessage(errCode, (Object) msg);
            } catch (JSONException e) {
                activity.sendMessage(2000, null);
                e.printStackTrace();
            }
        } else {
            activity.sendMessage(2000, null);
        }
    }

}
