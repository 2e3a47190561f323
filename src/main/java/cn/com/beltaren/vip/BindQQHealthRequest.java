/*
 * Runnable that sends one bind-or-cancel request for QQ health and reports the outcome through
 * activity.sendResult. It passes the server's err_code and msg when the reply parses, or 2000 when
 * the reply is null or anything throws.
 */
package cn.com.beltaren.vip;

import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

class BindQQHealthRequest implements Runnable
{

	final BindQQHealthActivity activity;
	private final boolean accredit;
	private final String openId;
	private final String accessToken;

	BindQQHealthRequest(BindQQHealthActivity bindqqhealthactivity, boolean bl,
			String s, String s1)
	{
		super();
		activity = bindqqhealthactivity;
		accredit = bl;
		openId = s;
		accessToken = s1;
	}

	public void run()
	{
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("app_id", AppConfig.APP_ID);
			map.put("member_id", activity.user.getMemberId());
			map.put("client_key", activity.user.getClientKey());
			map.put("is_qq_health_accredit", accredit);
			map.put("open_id", openId);
			map.put("access_token", accessToken); 
			// The parameters are serialized to one JSON string. The map is then reused to carry
			// only that string, under dataJson, which is what the request receives.
			String s = (new JSONObject(map)).toString();

			map.clear();
			map.put("dataJson", s);
			// 只记录参数名，不记录令牌等敏感值
			Log.v("BindingOrCancelQQHealth", (new StringBuilder()).append("PARAMS::").append(map.keySet()).toString());
			String s2 = ApiClient.request("BindingOrCancelQQHealth", map); 
			Log.v("BindingOrCancelQQHealth", (new StringBuilder()).append("resultStr::").append(s2).toString());
			if (s2 != null) {
				JSONObject result = new JSONObject(s2);
				// getInt and getString throw if err_code or msg is missing, which lands in the
				// catch and reports 2000.
				int j = result.getInt("err_code");
				s2 = result.getString("msg");
				activity.sendResult(j, s2);
			} else {
				activity.sendResult(2000, null);
			}
		} catch (Exception e) {
			e.printStackTrace(); 
			activity.sendResult(2000, null);
		}
	}

}
