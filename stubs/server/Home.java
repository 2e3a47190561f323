// Stand-in for the home-screen part of the app's SOAP web service: the daily sign-in task, the
// message-centre flag and the sleep / mix data sync, all kept in memory.
package server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TaskForSignIn and IsNewMessage take dataJson {app_id, member_id,
 * client_key}; Sync takes memberId, clientKey and data {sleep, mix_audio, timestamp}. Result codes
 * as in Accounts, plus 30 already signed in today.
 */
public final class Home {

	static final int ALREADY_SIGNED_IN = 30;
	static final int SIGN_IN_EXP = 10;
	static final int SIGN_IN_GOLD = 5;

	/** member id → the day (yyyy-MM-dd) of the last sign-in. */
	private static final Map<Integer, String> SIGNED_IN = new ConcurrentHashMap<Integer, String>();
	/** Members with unread messages in the message centre. */
	private static final Set<Integer> UNREAD = ConcurrentHashMap.newKeySet();
	/** member id → sleep_id → sleep summary, as the app syncs them. */
	private static final Map<Integer, Map<String, JSONObject>> SLEEP = new ConcurrentHashMap<Integer, Map<String, JSONObject>>();
	/** member id → mix_audio_id → mix, as the app syncs them. */
	private static final Map<Integer, Map<String, JSONObject>> MIXES = new ConcurrentHashMap<Integer, Map<String, JSONObject>>();

	private Home() {
	}

	static void reset() {
		SIGNED_IN.clear();
		UNREAD.clear();
		SLEEP.clear();
		MIXES.clear();
	}

	/** A featured mix the member bought joins the mixes Sync answers with (Featured's call). */
	static void addMix(int memberId, JSONObject mix) {
		MIXES.computeIfAbsent(memberId, k -> new ConcurrentHashMap<String, JSONObject>()).put(mix.optString("mix_audio_id"), mix);
	}

	/** A message for this member arrived in the message centre (the stub's own call). */
	public static void messageArrived(int memberId) {
		UNREAD.add(memberId);
	}

	static void register() {
		StubServer.register("TaskForSignIn", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			String today = LocalDate.now().toString();
			synchronized (m) {
				if (today.equals(SIGNED_IN.get(m.id))) {
					return Accounts.answer(ALREADY_SIGNED_IN, "already signed in today");
				}
				SIGNED_IN.put(m.id, today);
				Tasks.finish(m.id, Tasks.SIGN_IN);
				m.exp += SIGN_IN_EXP;
				m.gold += SIGN_IN_GOLD;
			}
			return Accounts.answer(Accounts.OK, "ok").put("data",
					new JSONObject().put("exp", SIGN_IN_EXP).put("gold", SIGN_IN_GOLD));
		});
		// data is an object: the community's NewsStatusRequest reads it with getJSONObject, the
		// sync's IsNewMessageTask with getString.
		StubServer.register("IsNewMessage", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			return Accounts.answer(Accounts.OK, "ok")
					.put("data", new JSONObject().put("is_news", UNREAD.contains(m.id)));
		});
		StubServer.register("Sync", Home::sync);
	}

	/**
	 * Stores the sleep summaries and mixes the app sends (by sleep_id / mix_audio_id, the sent copy
	 * replacing the stored one; a mix the member bought keeps the catalogue's title, icon, audios …
	 * and takes only is_deleted and record_date from the sent copy) and answers with everything
	 * stored for the member and a new timestamp.
	 */
	private static JSONObject sync(Map<String, String> p) throws Exception {
		Accounts.Member m = Accounts.signedIn(p.get("memberId"), p.get("clientKey"));
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		String sent = p.get("data");
		JSONObject data = sent == null || sent.isEmpty() ? new JSONObject() : new JSONObject(sent);
		Map<String, JSONObject> sleep = SLEEP.computeIfAbsent(m.id, k -> new ConcurrentHashMap<String, JSONObject>());
		Map<String, JSONObject> mixes = MIXES.computeIfAbsent(m.id, k -> new ConcurrentHashMap<String, JSONObject>());
		store(data.optJSONArray("sleep"), "sleep_id", sleep);
		JSONArray sentMixes = data.optJSONArray("mix_audio");
		for (int i = 0; sentMixes != null && i < sentMixes.length(); i++) {
			JSONObject sentMix = sentMixes.optJSONObject(i);
			JSONObject kept = sentMix == null ? null : mixes.get(sentMix.optString("mix_audio_id"));
			if (kept != null && Featured.bought(m.id, sentMix.optString("mix_audio_id"))) {
				// the catalogue's mix: the device owns only whether it is deleted and when
				sentMixes.put(i, new JSONObject(kept.toString())
						.put("is_deleted", sentMix.optBoolean("is_deleted", kept.optBoolean("is_deleted")))
						.put("record_date", sentMix.optString("record_date", kept.optString("record_date"))));
			}
		}
		store(sentMixes, "mix_audio_id", mixes);
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()
				.put("sleep", new JSONArray(sleep.values()))
				.put("mix_audio", new JSONArray(mixes.values()))
				.put("timestamp", timestamp));
	}

	private static void store(JSONArray items, String key, Map<String, JSONObject> into) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && !item.optString(key).isEmpty()) {
				into.put(item.optString(key), item);
			}
		}
	}

}
