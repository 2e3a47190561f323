/*
 * Runs off the UI thread to register an email account. It packs type, app id, email, password, IP
 * and language into one JSON string, sends it as dataJson to the "Register" call, and reports the
 * outcome to the activity. A null reply, malformed JSON or any exception posts 2000 with a null
 * message.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.locale.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask implements Runnable
{
    final Regist4ENActivity activity;
    private final String email;
    private final String password;
    private final String ip;

    RegisterTask(Regist4ENActivity activity, String email, String password, String ip)
    {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.ip = ip;
    }

    public void run()
    {
        try
        {
            Map info = new HashMap();

            info.put("type", 3);
            info.put("appid", AppConfig.appId);
            info.put("email", this.email);
            info.put("password", this.password);
            info.put("ip", this.ip);
            info.put("language", LanguageUtil.getLanguage(this.activity.context));

            // The account fields travel nested as a single JSON string under one parameter, not as
            // separate request parameters.
            String infoJson = new JSONObject(info).toString();

            Map params = new HashMap();
            params.put("dataJson", infoJson);

            String resultStr = ApiClient.request("Register", params);

            if (resultStr != null)
                try
                {
                    JSONObject resultMessage = new JSONObject(resultStr);

                    System.out.println(new StringBuilder("resultStr =").append(resultStr).toString());
                    // All three keys are read before ret is checked, so even a success reply that
                    // lacks err_code or msg is treated as malformed and reported as 2000.
                    int retCode = resultMessage.getInt("ret");
                    int errCode = resultMessage.getInt("err_code");
                    String msg = resultMessage.getString("msg");
                    // Success goes through handleResult(0), while a nonzero ret goes through
                    // postResult with the server's code and msg string, which RegisterHandler's
                    // default branch uses in its toast.
                    if (retCode == 0)
                        this.activity.handleResult(0);
                    else
                        this.activity.postResult(errCode, msg);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    this.activity.postResult(2000, null);
                }
            else
                this.activity.postResult(2000, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.activity.postResult(2000, null);
        }
    }
}
