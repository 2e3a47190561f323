/*
 * Registers a new account by email with the Register service. The email, password and ip given at
 * construction are packed with type 3, the app id and language en into one JSON string, sent as
 * the single dataJson parameter. ret 0 sends empty message 0 to the activity; any other ret sends
 * err_code. A missing or unreadable reply, or any exception, sends 2000.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterByPhoneTask implements Runnable {
    final SetPassWordActivity activity;
    private final String email;
    private final String password;
    private final String ip;

    RegisterByPhoneTask(SetPassWordActivity activity,String email,String password,String ip){
        this.activity=activity;
        this.email=email;
        this.password=password;
        this.ip=ip;
    }

    @Override
    public void run() {
        try {

            // 组织JSON对象
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("type", 3);
            infoMap.put("appid", AppConfig.APP_ID);
            infoMap.put("email", email);
            infoMap.put("password", password);
            infoMap.put("ip", ip);
            infoMap.put("language", "en");
            // new JSONObject(Map) builds the object from the map entries, so type is written as
            // the number 3, not as a string.
            JSONObject infoJson = new JSONObject(infoMap);
            String infojson = infoJson.toString();

            // 调用接口 返回结果
            HashMap<String, Object> comm_Parameters = new HashMap<String, Object>();
            comm_Parameters.put("dataJson", infojson);
            // 只记录字段名，不记录密码
            Log.v("test4444", "infoJson=" + infoMap.keySet());

            Log.v("test4444", "WebService 开始执行！");
            String resultStr = ApiClient.request("Register", comm_Parameters);
            Log.v("test4444", "resultStr=" + resultStr);
            if (resultStr != null) {
                try {
                    JSONObject jsonO = new JSONObject(resultStr);
                    System.out.println("resultStr =" + resultStr);
                    int ret = jsonO.getInt("ret");
                    int err_code = jsonO.getInt("err_code");

                    // Success is judged by ret, not err_code. err_code must still be present,
                    // because it is read before this test and its absence throws JSONException.
                    if (ret == 0) {
                        activity.sendEmptyMessage(0);
                    } else {
                        activity.sendEmptyMessage(err_code);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.sendMessage(2000, null);//网络请求失败
                }

            } else {
                activity.sendMessage(2000, null);//网络请求失败
            }

        } catch (Exception e) {
            Log.e("registByPhone", "e.getMessagexx():" + e.getMessage());
            e.printStackTrace();
            activity.sendMessage(2000, null);//网络请求失败
        }

    }
}
