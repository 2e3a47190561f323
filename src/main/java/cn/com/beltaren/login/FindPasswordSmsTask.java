/*
 * Background task that asks the server, through GetSMSVerifyCodeForForgotPWD, to send a
 * password-reset SMS code and reports the outcome to the find-password screen as a handler code.
 * The request carries the phone number, caller IP and app id. Code 0 means success and a nonzero
 * ret forwards the server's err_code. Code 2000 covers a null response, unparsable JSON and any
 * other exception.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordSmsTask implements Runnable {
    final FindPSWActivity activity;
    private final String phoneNumber;
    private final String ip;

    FindPasswordSmsTask(FindPSWActivity activity, String phoneNumber, String ip) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.ip = ip;
    }

    @Override
    public void run() {
        try {
            HashMap params = new HashMap();
            params.put("phoneNumber", this.phoneNumber);
            params.put("ip", this.ip);
            params.put("appId", AppConfig.APP_ID);
            String resultStr = ApiClient.call("GetSMSVerifyCodeForForgotPWD", params);
            if (resultStr != null) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    System.out.println("resultStr =" + resultStr);
                    // Both ret and err_code must be present; a missing key throws JSONException
                    // and ends in code 2000, even when ret alone shows success.
                    int ret = json.getInt("ret");
                    int errCode = json.getInt("err_code");
                    // Success is judged by ret, not err_code: ret 0 with err_code 5 still sends 0.
                    if (ret == 0) {
                        this.activity.sendHandlerMessage(0, null);
                    } else {
                        this.activity.sendHandlerMessage(errCode, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.activity.sendHandlerMessage(2000, null);
                }
            } else {
                this.activity.sendHandlerMessage(2000, null);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.activity.sendHandlerMessage(2000, null);
        }
    }
}
