/*
 * Runs off the UI thread to request a registration SMS code. It sends the phone number, device IP
 * and app id to "GetSMSVerifyCodeForRegister" and reports the outcome to the activity through
 * handleResult.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendSmsCodeTask implements Runnable
{
    final RegistActivity activity;
    private final String phoneNumber;
    private final String ip;

    SendSmsCodeTask(RegistActivity activity, String phoneNumber, String ip)
    {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.ip = ip;
    }

    public void run()
    {
        try
        {
            Map params = new HashMap();
            params.put("phoneNumber", this.phoneNumber);
            params.put("ip", this.ip);
            params.put("appId", AppConfig.appId);

            String resultStr = ApiClient.request("GetSMSVerifyCodeForRegister", params);
            System.out.println(new StringBuilder("GetSMSVerifyCodeForRegister::resultStr =").append(resultStr).toString());
            if (resultStr != null)
                try
                {
                    JSONObject resultMessage = new JSONObject(resultStr);
                    int retCode = resultMessage.getInt("ret");
                    int errCode = resultMessage.getInt("err_code");
                    // A ret of 0 is reported as 6000, which keeps it apart from the 0 that
                    // CheckSmsCodeTask reports for a verified code, since both go to the same
                    // handleResult.
                    if (retCode == 0)
                        this.activity.handleResult(6000);
                    else
                        this.activity.handleResult(errCode);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    this.activity.handleResult(2000);
                }
            else
                this.activity.handleResult(2000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.activity.handleResult(2000);
        }
    }
}
