/*
 * Runnable that sends a family member's updated information to the server and reports through
 * activity.sendResult. It sends 0 with the reply's msg on success and the server's err_code
 * otherwise. It sends 2000 for no reply, unparsable JSON or any other exception. Local data
 * changes only after the server returns err_code 0.
 */
package cn.com.beltaren.vip;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.FamilyJsonBuilder;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//设置熟人信息请求服务器
class SetFamilyRequest
implements Runnable
{
	final ChangeNicknameActivity activity;

	SetFamilyRequest(ChangeNicknameActivity changenicknameactivity)
	{
		super();
		activity = changenicknameactivity;
	}

	public void run()
	{
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", activity.user.getMemberId());
			map.put("clientKey", activity.user.getClientKey());
			map.put("familyId", activity.family.getFamilyId());
			// infoJson is built from the activity's family object, whose nickname is also what
			// gets stored locally after success.
			map.put("infoJson",
					FamilyJsonBuilder.buildInfoJson(activity.context, activity.family));
			// 只输出参数名，不输出 clientKey 等敏感值
			System.out.println((new StringBuilder()).append("PARAMS=")
					.append(map.keySet().toString()).toString());
			String s = ApiClient.request("SetFamily", map);
			System.out.println((new StringBuilder())
					.append("SetMember::resultStr =").append(s).toString());
			if (s == null) {
				activity.sendResult(2000, null);
			} else {
				try {
					JSONObject result = new JSONObject(s);
					int errCode = result.getInt("err_code");
					s = result.getString("msg");
					// On success the local family record is updated and the user refreshed. The
					// family's nickname is then saved both as the family nickname and as the user
					// nickname, before 0 is sent.
					if (errCode == 0) {
						(new FamilyIfcImpl(activity.context)).updateFamily(activity.family);

						activity.user.refresh();
						UserData.setFamilyNickname(activity.context,
								activity.family.getNickname());
						UserData.setNickname(activity.context,
								activity.family.getNickname());
						activity.sendResult(0, s);
					} else {
						activity.sendResult(errCode, s);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.sendResult(2000, null);
				}

			}
		} catch (Exception e) {
			System.out.println("UploadPhoto::Exception");
			activity.sendResult(2000, null);
			e.printStackTrace();
		}
	}

}
