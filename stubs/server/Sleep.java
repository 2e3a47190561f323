// Stand-in for the sleep part of the app's SOAP web service: the two-minute rows and snore rows of
// a member's nights, kept in memory.
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GetSleepDetailBySleepId takes dataJson {app_id, member_id, client_key, sleep_id} and answers
 * data {sleep_detail[], sleep_snore[]} for a night the member's devices uploaded. Result codes as
 * in Accounts, plus 40 no such night.
 */
public final class Sleep {

	static final int NO_SUCH_NIGHT = 40;

	/** member id → sleep_id → {sleep_detail, sleep_snore}. */
	private static final Map<Integer, Map<String, JSONObject>> NIGHTS = new ConcurrentHashMap<Integer, Map<String, JSONObject>>();

	private Sleep() {
	}

	static void reset() {
		NIGHTS.clear();
	}

	/**
	 * A device of this member uploaded a night's rows (the stub's own call): each detail row
	 * {sleep_detail_id, sample_count, act_count, turn_count, sleep_quality, record_date}, each snore
	 * row {snore_id, decibels, sample_count, snore_count, record_date}; sleep_id is added to each.
	 */
	public static void nightUploaded(int memberId, String sleepId, JSONArray detail, JSONArray snore) throws Exception {
		for (int i = 0; i < detail.length(); i++) {
			detail.getJSONObject(i).put("sleep_id", sleepId);
		}
		for (int i = 0; i < snore.length(); i++) {
			snore.getJSONObject(i).put("sleep_id", sleepId);
		}
		NIGHTS.computeIfAbsent(memberId, k -> new ConcurrentHashMap<String, JSONObject>())
				.put(sleepId, new JSONObject().put("sleep_detail", detail).put("sleep_snore", snore));
	}

	static void register() {
		StubServer.register("GetSleepDetailBySleepId", p -> {
			String json = p.get("dataJson");
			if (json == null) {
				return Accounts.answer(Accounts.BAD_PARAMS, "dataJson missing");
			}
			JSONObject d = new JSONObject(json);
			Accounts.Member m = Accounts.signedIn(d.optString("member_id"), d.optString("client_key"));
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			Map<String, JSONObject> nights = NIGHTS.get(m.id);
			JSONObject night = nights == null ? null : nights.get(d.optString("sleep_id"));
			if (night == null) {
				return Accounts.answer(NO_SUCH_NIGHT, "no such night");
			}
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject(night.toString()));
		});
	}
}
