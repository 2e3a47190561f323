/*
 * Asks the ResetPasswordByEmail service to start a password reset for the given email, sending the
 * app id and language en with it. The reply's err_code and msg are passed straight to the
 * activity. A null reply or unparsable JSON sends 2000 with no message.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordByEmailTask implements Runnable{

    final EnRegistActivity activity;

    private final String email;

    ResetPasswordByEmailTask(EnRegistActivity activity,String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("appId", AppConfig.APP_ID);
        params.put("language", "en");
        Log.v("test", "PARAMS：：" + params.toString());
        String resultStr = ApiClient.request("ResetPasswordByEmail",
                params);
        Log.v("test", "邮箱找回密码返回的resultStr：：" + resultStr);
        if (resultStr != null) {
            try {
                JSONObject jsonO = new JSONObject(resultStr);
                int err_code = jsonO.getInt("err_code");
                String msg = jsonO.getString("msg");
                // There is no separate success branch: err_code is forwarded as is, so a 0 from
                // the service reaches the activity as code 0.
                activity.sendMessage(err_code, (Object) msg);
            } catch (JSONException e) {
                // 错误
                activity.sendMessage(2000,
                        null);
                e.printStackTrace();
            }
        } else {
            activity.sendMessage(2000,
                    null);
        }
    }

}
