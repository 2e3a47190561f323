// Stand-in for the open-platform sign-in of the app's SOAP web service (LoginForOpenPlatform):
// a QQ or WeChat open id becomes a member of the service, kept in memory with the accounts; and
// binding QQ Health to a member or cancelling it (BindingOrCancelQQHealth).
package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LoginForOpenPlatform takes appId, platformId (1 QQ, 2 WeChat), openId, accessToken, expiryDate,
 * infoJson (QQ: {is_qq_health_accredit}) and loginIP. The first sign-in with an open id creates
 * the member; every sign-in gives a new client key and answers as Login does. Result codes as in
 * Accounts.
 */
public final class Profile {

	static final int QQ = 1;
	static final int WECHAT = 2;

	/** member id → the QQ Health grant {is_qq_health_accredit, open_id, access_token}. */
	private static final Map<Integer, JSONObject> QQ_HEALTH = new ConcurrentHashMap<Integer, JSONObject>();

	private Profile() {
	}

	static void reset() {
		QQ_HEALTH.clear();
	}

	static void register() {
		StubServer.register("LoginForOpenPlatform", Profile::loginForOpenPlatform);
		StubServer.register("BindingOrCancelQQHealth", Profile::bindOrCancelQQHealth);
	}

	/** The member's QQ Health grant as Login and GetMemberInfo send it under "qq". */
	static JSONObject qqHealth(int memberId) throws Exception {
		JSONObject qq = QQ_HEALTH.get(memberId);
		return qq != null ? qq : new JSONObject().put("is_qq_health_accredit", false);
	}

	/**
	 * dataJson {app_id, member_id, client_key, is_qq_health_accredit, open_id, access_token}:
	 * true binds the QQ account given by open id and token, false cancels the binding.
	 */
	private static JSONObject bindOrCancelQQHealth(Map<String, String> p) throws Exception {
		JSONObject d = new JSONObject(p.get("dataJson"));
		Accounts.Member m = Accounts.signedIn(d.optString("member_id"), d.optString("client_key"));
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		if (!d.optBoolean("is_qq_health_accredit", false)) {
			QQ_HEALTH.remove(m.id);
			return Accounts.answer(Accounts.OK, "ok");
		}
		String openId = d.optString("open_id", "");
		String token = d.optString("access_token", "");
		if (openId.isEmpty() || token.isEmpty()) {
			return Accounts.answer(Accounts.BAD_PARAMS, "open_id or access_token missing");
		}
		QQ_HEALTH.put(m.id, new JSONObject().put("is_qq_health_accredit", true)
				.put("open_id", openId).put("access_token", token));
		return Accounts.answer(Accounts.OK, "ok");
	}

	private static JSONObject loginForOpenPlatform(Map<String, String> p) throws Exception {
		int platform;
		try {
			platform = Integer.parseInt(String.valueOf(p.get("platformId")).trim());
		} catch (NumberFormatException e) {
			return Accounts.answer(Accounts.BAD_PARAMS, "platformId missing");
		}
		String openId = p.get("openId");
		String token = p.get("accessToken");
		if ((platform != QQ && platform != WECHAT) || isEmpty(openId) || isEmpty(token)) {
			return Accounts.answer(Accounts.BAD_PARAMS, "platformId, openId or accessToken missing");
		}
		String name = (platform == QQ ? "qq:" : "wx:") + openId;
		Accounts.Member m;
		synchronized (Accounts.BY_NAME) {
			m = Accounts.BY_NAME.get(name);
			if (m == null) {
				m = new Accounts.Member();
				m.id = Accounts.NEXT_ID.incrementAndGet();
				m.username = name;
				// No password sign-in for an open-platform member.
				m.password = UUID.randomUUID().toString();
				Accounts.BY_NAME.put(name, m);
				Accounts.BY_ID.put(m.id, m);
			}
		}
		String infoJson = p.get("infoJson");
		if (platform == QQ && !isEmpty(infoJson) && infoJson.trim().startsWith("{")) {
			boolean granted = new JSONObject(infoJson).optBoolean("is_qq_health_accredit", false);
			QQ_HEALTH.put(m.id, new JSONObject().put("is_qq_health_accredit", granted)
					.put("open_id", granted ? openId : "").put("access_token", granted ? token : ""));
		}
		m.clientKey = UUID.randomUUID().toString().replace("-", "");
		JSONObject data = new JSONObject()
				.put("clientKey", m.clientKey)
				.put("id", m.id)
				.put("info", Accounts.firstFamily(m))
				.put("qq", qqHealth(m.id))
				.put("services", new JSONArray());
		for (String device : new String[] { "upload_audio", "bone_conduction", "pillow",
				"headrest", "snoring", "mattress", "headband" }) {
			data.put("is_activate_" + device, false);
		}
		return Accounts.answer(Accounts.OK, "ok").put("data", data);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
