/*
 * Registers a new family member with the service and copies the result into local storage. It
 * takes the stored memberId and clientKey, has the activity fill its userInfo and serialise it as
 * infoJson, then posts the AddFamily request. On err_code 0 the member gets the returned family_id
 * and the memberId, is inserted through familyDao, and that id becomes both the stored and the
 * selected family. Other outcomes are reported through activity.sendMessage.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AddFamilyTask implements Runnable {
    final UserEditActivity activity;

    AddFamilyTask(UserEditActivity activity){
        this.activity=activity;
    }


    @Override
    public void run() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("memberId", UserData.getMemberId(activity.context));
            params.put("clientKey",
                    UserData.getClientKey(activity.context));
            // fillUserInfo is called first so userInfo is updated before userToJson serialises it.
            activity.fillUserInfo();
            params.put("infoJson", activity.userToJson(activity.context, activity.userInfo));
            // 只输出参数名，不输出clientKey
            System.out.println("PARAMS=" + params.keySet());
            String resultStr = ApiClient.request("AddFamily",
                    params);
            System.out.println("addFamily::resultStr =" + resultStr);
            if (resultStr != null) {
                try {
                    JSONObject jsonO = new JSONObject(resultStr);
                    int err_code = jsonO.getInt("err_code");
                    String msg = jsonO.getString("msg");
                    JSONObject json_data = jsonO.getJSONObject("data");
                    // family_id is read before err_code is tested, so a reply without
                    // data.family_id goes to the JSONException branch and reports 2000 instead of
                    // its own err_code.
                    int family_id = json_data.getInt("family_id");
                    if (err_code == 0) {
                        // 修改用户数据缓存
                        activity.userInfo.setFamilyId(family_id);
                        // The member id saved with the row is the memberId from UserData, not a
                        // value from the reply.
                        activity.userInfo.setMemberId(UserData.getMemberId(activity.context));
                        activity.familyDao.insert(
                                activity.userInfo);
                        // 刷新数据缓存
                        UserData.setFamilyId(activity.context,
                                activity.userInfo.getFamilyId());
                        UserData.setSelectedFamilyId(activity.context,
                                activity.userInfo.getFamilyId());
                        activity.sendMessage(0, (Object) msg);
                    } else {
                        activity.sendMessage(err_code, (Object) msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.sendMessage(
                            2000, null);
                }
            } else {
                activity.sendMessage(2000,
                        null);
            }

        } catch (Exception e) {
            // Any exception outside the JSON parsing, including from the request or the DAO
            // insert, ends here and reports 2000 with no message.
            System.out.println("UploadPhoto::Exception");
            activity.sendMessage(2000,
                    null);
            e.printStackTrace();
        }
    }

}
