/*
 * Runs off the UI thread to save the edited family member. It sends member id, client key, family
 * id and a JSON of the member's details to the "SetFamily" call. On success it updates the local
 * family store, refreshes config and updates cached user data, then posts 0 with the server
 * message. Other outcomes post the server's err_code and msg, or 2000 for a null reply, malformed
 * JSON or any exception.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.FamilyJsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SaveFamilyTask implements Runnable
{
    final PersonalDataActivity activity;

    SaveFamilyTask(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        try
        {
            Map params = new HashMap();
            params.put("memberId", this.activity.config.getMemberId());
            params.put("clientKey", this.activity.config.getClientKey());
            params.put("familyId", this.activity.family.getFamilyId());
            this.activity.showProgress();

            String infoJson = FamilyJsonBuilder.buildInfoJson(this.activity.context, this.activity.family);
            params.put("infoJson", infoJson);
            // Only the parameter names are printed here, not their values.
            System.out.println(new StringBuilder("PARAMS=").append(params.keySet().toString()).toString());

            String resultStr = ApiClient.request("SetFamily", params);
            System.out.println(new StringBuilder("SetMember::resultStr =").append(resultStr).toString());

            if (resultStr != null)
                try
                {
                    JSONObject resultMessage = new JSONObject(resultStr);

                    int errCode = resultMessage.getInt("err_code");
                    String msg = resultMessage.getString("msg");

                    // Success is judged by err_code here, not by ret as in the other tasks.
                    if (errCode == 0)
                    {
                        // The local store, config and user data are updated before postResult(0),
                        // so they already hold the new values when the handler reports success. An
                        // exception in any of these steps ends in a 2000 result instead.
                        new FamilyIfcImpl(this.activity.context).updateFamily(this.activity.family);
                        this.activity.config.refresh();

                        UserData.updateFamily(this.activity.context, this.activity.family.getId());
                        UserData.refreshFamily(this.activity.context, this.activity.family.getId());

                        this.activity.postResult(0, msg);
                    }
                    else
                    {
                        this.activity.postResult(errCode, msg);
                    }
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
            System.out.println("UploadPhoto::Exception");
            this.activity.postResult(2000, null);
            e.printStackTrace();
        }
    }
}
