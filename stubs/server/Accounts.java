// Stand-in for the account part of the app's SOAP web service: SMS codes, registration, login,
// member info, passwords, families and photo upload, all kept in memory.
package server;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result codes used here: 0 ok; 2 no such account; 3 wrong password; 5 member id / client key not
 * valid; 21 wrong or missing SMS code; 25 phone or e-mail already registered; 1 missing or bad
 * parameter. Success answers carry ret 0, failures ret 1; both carry err_code and msg.
 */
public final class Accounts {

	static final int OK = 0;
	static final int BAD_PARAMS = 1;
	static final int NO_ACCOUNT = 2;
	static final int WRONG_PASSWORD = 3;
	static final int NOT_SIGNED_IN = 5;
	static final int WRONG_CODE = 21;
	static final int ALREADY_REGISTERED = 25;

	/** A member of the service. */
	static final class Member {
		int id;
		String username;
		String phone = "";
		String email = "";
		String password;
		String clientKey;
		String avatar = "";
		int exp;
		int gold;
		final Map<Integer, JSONObject> families = new ConcurrentHashMap<Integer, JSONObject>();
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	static final AtomicInteger NEXT_ID = new AtomicInteger(1000);
	static final Map<String, Member> BY_NAME = new ConcurrentHashMap<String, Member>();
	static final Map<Integer, Member> BY_ID = new ConcurrentHashMap<Integer, Member>();
	private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<String, String>();
	private static final Map<String, byte[]> PHOTOS = new ConcurrentHashMap<String, byte[]>();

	private Accounts() {
	}

	/** The SMS code last sent to this phone, or null; only tests and the stub read it. */
	public static String smsCodeFor(String phone) {
		return SMS_CODES.get(phone);
	}

	static void reset() {
		BY_NAME.clear();
		BY_ID.clear();
		SMS_CODES.clear();
		PHOTOS.clear();
	}

	static byte[] photo(String name) {
		return PHOTOS.get(name);
	}

	static void register() {
		StubServer.register("GetSMSVerifyCodeForRegister", p -> {
			String phone = p.get("phoneNumber");
			if (isEmpty(phone)) {
				return answer(BAD_PARAMS, "phoneNumber missing");
			}
			if (BY_NAME.containsKey(phone)) {
				return answer(ALREADY_REGISTERED, "phone already registered");
			}
			return sendCode(phone);
		});
		StubServer.register("GetSMSVerifyCodeForForgotPWD", p -> {
			String phone = p.get("phoneNumber");
			if (isEmpty(phone) || !BY_NAME.containsKey(phone)) {
				return answer(NO_ACCOUNT, "no such account");
			}
			return sendCode(phone);
		});
		StubServer.register("CheckSMSVerifyCodeForRegister", p -> checkCode(p));
		StubServer.register("CheckSMSVerifyCodeForForgotPWD", p -> checkCode(p));
		StubServer.register("Register", Accounts::registerMember);
		StubServer.register("Login", Accounts::login);
		StubServer.register("GetMemberInfo", Accounts::memberInfo);
		StubServer.register("ChangePasswordForForgotPWD", p -> {
			Member m = BY_NAME.get(String.valueOf(p.get("phoneNumber")));
			if (m == null) {
				return answer(NO_ACCOUNT, "no such account");
			}
			if (!codeMatches(p.get("phoneNumber"), p.get("verifyCode"))) {
				return answer(WRONG_CODE, "wrong verify code");
			}
			if (isEmpty(p.get("newPassword"))) {
				return answer(BAD_PARAMS, "newPassword missing");
			}
			SMS_CODES.remove(m.phone);
			m.password = p.get("newPassword");
			return answer(OK, "ok");
		});
		StubServer.register("ChangePassword", p -> {
			Member m = signedIn(p.get("memberId"), p.get("clientKey"));
			if (m == null) {
				return answer(NOT_SIGNED_IN, "not signed in");
			}
			if (!m.password.equals(p.get("oldPassword"))) {
				return answer(WRONG_PASSWORD, "wrong password");
			}
			if (isEmpty(p.get("newPassword"))) {
				return answer(BAD_PARAMS, "newPassword missing");
			}
			m.password = p.get("newPassword");
			return answer(OK, "ok");
		});
		StubServer.register("ResetPasswordByEmail", p -> {
			// No mail leaves the stub; a known address is simply acknowledged.
			return BY_NAME.containsKey(String.valueOf(p.get("email")))
					? answer(OK, "ok") : answer(NO_ACCOUNT, "no such account");
		});
		StubServer.register("AddFamily", p -> {
			Member m = signedIn(p.get("memberId"), p.get("clientKey"));
			if (m == null) {
				return answer(NOT_SIGNED_IN, "not signed in");
			}
			JSONObject family = new JSONObject(p.get("infoJson"));
			int familyId = NEXT_ID.incrementAndGet();
			family.put("family_id", familyId);
			m.families.put(familyId, family);
			return answer(OK, "ok").put("data", new JSONObject().put("family_id", familyId));
		});
		StubServer.register("SetFamily", p -> {
			Member m = signedIn(p.get("memberId"), p.get("clientKey"));
			if (m == null) {
				return answer(NOT_SIGNED_IN, "not signed in");
			}
			int familyId = Integer.parseInt(p.get("familyId"));
			JSONObject family = m.families.get(familyId);
			if (family == null) {
				return answer(BAD_PARAMS, "no such family");
			}
			JSONObject info = new JSONObject(p.get("infoJson"));
			for (java.util.Iterator<String> keys = info.keys(); keys.hasNext();) {
				String key = keys.next();
				family.put(key, info.get(key));
			}
			family.put("family_id", familyId);
			return answer(OK, "ok");
		});
		StubServer.register("UploadPhoto", p -> {
			Member m = signedIn(p.get("memberId"), p.get("clientKey"));
			if (m == null) {
				return answer(NOT_SIGNED_IN, "not signed in");
			}
			byte[] bytes = Base64.getMimeDecoder().decode(String.valueOf(p.get("photoStream")));
			String name = UUID.randomUUID().toString() + ".jpg";
			PHOTOS.put(name, bytes);
			return answer(OK, "ok").put("data", new JSONObject()
					.put("url", StubServer.baseUrl() + "/photo/" + name).put("name", name));
		});
	}

	private static JSONObject sendCode(String phone) throws Exception {
		// The code is only kept in memory here, so tests read it through smsCodeFor, and it never
		// reaches the phone; the real service sends it by SMS.
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		SMS_CODES.put(phone, code);
		return answer(OK, "ok");
	}

	private static JSONObject checkCode(Map<String, String> p) throws Exception {
		return codeMatches(p.get("phoneNumber"), p.get("verifyCode"))
				? answer(OK, "ok") : answer(WRONG_CODE, "wrong verify code");
	}

	private static boolean codeMatches(String phone, String code) {
		String sent = phone == null ? null : SMS_CODES.get(phone);
		return sent != null && sent.equals(code);
	}

	/** dataJson {appid, type 2 phone + verify_code | type 3 email, password, ip, language}. */
	private static JSONObject registerMember(Map<String, String> p) throws Exception {
		JSONObject data = new JSONObject(p.get("dataJson"));
		int type = data.optInt("type");
		String password = data.optString("password", "");
		String name;
		if (type == 2) {
			name = data.optString("phone", "");
			if (!codeMatches(name, data.optString("verify_code", null))) {
				return answer(WRONG_CODE, "wrong verify code");
			}
		} else if (type == 3) {
			name = data.optString("email", "");
		} else {
			return answer(BAD_PARAMS, "unknown type");
		}
		if (name.isEmpty() || password.isEmpty()) {
			return answer(BAD_PARAMS, "account or password missing");
		}
		Member m = new Member();
		synchronized (BY_NAME) {
			if (BY_NAME.containsKey(name)) {
				return answer(ALREADY_REGISTERED, "already registered");
			}
			m.id = NEXT_ID.incrementAndGet();
			m.username = name;
			if (type == 2) {
				m.phone = name;
			} else {
				m.email = name;
			}
			m.password = password;
			BY_NAME.put(name, m);
			BY_ID.put(m.id, m);
		}
		SMS_CODES.remove(name);
		return answer(OK, "ok").put("data", new JSONObject().put("id", m.id));
	}

	private static JSONObject login(Map<String, String> p) throws Exception {
		Member m = BY_NAME.get(String.valueOf(p.get("username")));
		if (m == null) {
			return answer(NO_ACCOUNT, "no such account");
		}
		if (!m.password.equals(p.get("password"))) {
			return answer(WRONG_PASSWORD, "wrong password");
		}
		m.clientKey = UUID.randomUUID().toString().replace("-", "");
		JSONObject data = new JSONObject()
				.put("clientKey", m.clientKey)
				.put("id", m.id)
				.put("info", firstFamily(m))
				.put("qq", Profile.qqHealth(m.id))
				.put("services", Featured.services(m));
		for (String device : new String[] { "upload_audio", "bone_conduction", "pillow",
				"headrest", "snoring", "mattress", "headband" }) {
			data.put("is_activate_" + device, false);
		}
		return answer(OK, "ok").put("data", data);
	}

	/** dataJson {app_id, member_id, client_key}; info, qq and services are top-level. */
	private static JSONObject memberInfo(Map<String, String> p) throws Exception {
		JSONObject data = new JSONObject(p.get("dataJson"));
		Member m = signedIn(data.optString("member_id"), data.optString("client_key"));
		if (m == null) {
			return answer(NOT_SIGNED_IN, "not signed in");
		}
		JSONObject family = firstFamily(m);
		int level = m.exp / 100 + 1;
		JSONObject info = new JSONObject()
				.put("exp", m.exp).put("up_exp", (level - 1) * 100).put("next_exp", level * 100)
				.put("level", level).put("gold", m.gold)
				.put("name", family.optString("name", m.username))
				.put("avatar", family.optString("avatar", m.avatar))
				.put("phone", Featured.boundPhone(m));
		return answer(OK, "ok").put("info", info)
				.put("qq", Profile.qqHealth(m.id))
				.put("services", Featured.services(m));
	}

	/** The member's first family as Login sends it, or an empty object when there is none. */
	static JSONObject firstFamily(Member m) throws Exception {
		if (m.families.isEmpty()) {
			return new JSONObject();
		}
		int first = java.util.Collections.min(m.families.keySet());
		JSONObject f = m.families.get(first);
		return new JSONObject()
				.put("family_id", first)
				.put("avatar", f.optString("avatar", ""))
				.put("name", f.optString("name", ""))
				.put("real_name", f.optString("real_name", f.optString("name", "")))
				.put("gender", f.optInt("gender", 0))
				.put("birthday", f.optString("birthday", ""))
				.put("height", f.optInt("height", 0))
				.put("weight", f.optDouble("weight", 0))
				.put("waistline", f.optInt("waistline", 0))
				.put("hipline", f.optInt("hipline", 0))
				.put("phone", f.optString("phone", m.phone));
	}

	/** The member with this id, or null. */
	static Member byId(int id) {
		return BY_ID.get(id);
	}

	/** The member's shown name: the first family's name, else the username. */
	static String nameOf(Member m) throws Exception {
		return firstFamily(m).optString("name", m.username);
	}

	/** The member with this id and current client key, or null. */
	/** The signed-in member that dataJson's member_id and client_key name, or null. */
	static Member member(Map<String, String> p) throws Exception {
		String json = p.get("dataJson");
		if (json == null || json.isEmpty()) {
			return null;
		}
		JSONObject d = new JSONObject(json);
		return signedIn(d.optString("member_id"), d.optString("client_key"));
	}

	static Member signedIn(String memberId, String clientKey) {
		try {
			Member m = BY_ID.get(Integer.parseInt(String.valueOf(memberId).trim()));
			return m != null && m.clientKey != null && m.clientKey.equals(clientKey) ? m : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static JSONObject answer(int code, String msg) throws Exception {
		return new JSONObject().put("ret", code == OK ? 0 : 1).put("err_code", code).put("msg", msg);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
