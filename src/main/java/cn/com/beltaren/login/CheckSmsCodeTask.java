/*
 * Runs off the UI thread to check a registration SMS code. It sends the phone number and the
 * numeric code to the "CheckSMSVerifyCodeForRegister" call and reports the outcome to the activity
 * through handleResult. A ret of 0 reports 0, and a nonzero ret reports the server's err_code. A
 * null reply, malformed JSON or any other exception reports 2000.
 */
package cn.com.beltaren.login;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.util.async.ApiClient;

class CheckSmsCodeTask implements Runnable
{
    final RegistActivity activity;
    private final String phoneNumber;
    private final int verifyCode;

    CheckSmsCodeTask(RegistActivity activity, String phoneNumber, int verifyCode)
    {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    public void run()
    {
        try
        {
            Map params = new HashMap();
            params.put("phoneNumber", this.phoneNumber);
            Log.d("checkVerityCode::phoneNumber", this.phoneNumber);
            // The code is sent as an int, so any leading zeros the user typed are not part of it;
            // for example, "0123" goes out as 123.
            params.put("verifyCode", this.verifyCode);

            String resultStr = ApiClient.request("CheckSMSVerifyCodeForRegister", params);
            System.out.println(new StringBuilder("CheckSMSVerifyCodeForRegister::resultStr =").append(resultStr).toString());
            if (resultStr != null)
                try
                {
                    JSONObject resultMessage = new JSONObject(resultStr);

                    // getInt throws JSONException when "ret" or "err_code" is missing. That leads
                    // to the 2000 result even when the other key is present.
                    int retCode = resultMessage.getInt("ret");
                    int errCode = resultMessage.getInt("err_code");

                    if (retCode == 0)
                        this.activity.handleResult(0);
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
