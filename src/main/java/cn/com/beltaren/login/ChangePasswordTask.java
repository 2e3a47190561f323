/*
 * Sends a password change for the stored member to the ChangePassword service and reports the
 * outcome to the activity. The stored memberId and clientKey go with the old and new passwords
 * fixed at construction. The reply's err_code and msg return through activity.sendMessage. When
 * there is no reply, or it cannot be read, the task sends 2000 with no message.
 */
package cn.com.beltaren.login;

import android.util.Log;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONObject;

class ChangePasswordTask implements Runnable {

    final AlterPSWActivity activity;
    private final String oldPassword;
    private final String newPassword;

    ChangePasswordTask(AlterPSWActivity activity, String oldPassword, String newPassword){
        this.activity=activity;
        this.oldPassword=oldPassword;
        this.newPassword=newPassword;

    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 封装获取的参数
        params.put("memberId", UserData.getMemberId(activity.context));
        params.put("clientKey",
                UserData.getClientKey(activity.context));
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        String resultStr = ApiClient.request("ChangePassword",
                params);
        Log.v("ChangePSW", "resultStr::" + resultStr);
        if (resultStr != null) {
            try {
                JSONObject jsonO = new JSONObject(resultStr);
                int err_code = jsonO.getInt("err_code");
                String msg = jsonO.getString("msg");
                // Both branches pass err_code and msg unchanged; the split only makes code 0
                // explicit.
                if (err_code == 0) {
                    activity.sendMessage(0, (Object) msg);
                } else {
                    activity.sendMessage(err_code, (Object) msg);
                }
            } catch (Exception e) {
                // Missing err_code or msg fields also end up here, since this catch takes any
                // Exception, not just bad JSON.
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
