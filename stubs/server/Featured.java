// Stand-in for the featured-audio, gold-card and doctor-consulting part of the app's SOAP web
// service, kept in memory: the catalogue (classes, all/ranking/by class lists, mix info, share
// links) read from featured_audio.json, mix purchases paid with the member's gold, gold cards
// (none is valid), the doctor's phone binding, questions and their history.
package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result codes as in Accounts, plus 41 no such mix, 42 not enough gold, 43 card not valid,
 * 44 VIP service needed. A mix with price 0 is free; a priced one takes its price from the gold.
 * A bought mix joins the member's mixes that Sync answers with.
 */
public final class Featured {

	static final int NO_MIX = 41;
	static final int NOT_ENOUGH_GOLD = 42;
	static final int CARD_NOT_VALID = 43;
	static final int NOT_VIP = 44;
	private static final int PAGE = 10;
	private static final String DATA = "stubs/server/featured_audio.json";

	/** mix id → the mix entry of the data file (buy_count kept up to date). */
	private static final Map<Integer, JSONObject> MIXES = new LinkedHashMap<Integer, JSONObject>();
	/** "memberId:mixId" of every mix bought. */
	private static final Set<String> BOUGHT = ConcurrentHashMap.newKeySet();
	/** member id → VIP expiry date (yyyy-MM-dd); only a test's own call grants it. */
	private static final Map<Integer, String> VIP = new ConcurrentHashMap<Integer, String>();
	private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<String, String>();
	/** member id → that member's questions, newest last. */
	private static final Map<Integer, List<JSONObject>> QUESTIONS = new ConcurrentHashMap<Integer, List<JSONObject>>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static int nextQuestionId = 1;

	private Featured() {
	}

	/** The doctor-binding SMS code last sent to this phone, or null (the stub's own call). */
	public static String smsCodeFor(String phone) {
		return SMS_CODES.get(phone);
	}

	/** The stub's own call: gives the member the doctor VIP service until the date (yyyy-MM-dd). */
	public static void grantVip(int memberId, String expiry) {
		VIP.put(memberId, expiry);
	}

	/** The stub's own call: the member's gold now. */
	public static int goldOf(int memberId) {
		Accounts.Member m = Accounts.byId(memberId);
		return m == null ? 0 : m.gold;
	}

	/** The stub's own call: sets the member's gold, as earlier tasks would have left it. */
	public static void setGold(int memberId, int gold) {
		Accounts.Member m = Accounts.byId(memberId);
		if (m != null) {
			m.gold = gold;
		}
	}

	static synchronized void reset() {
		BOUGHT.clear();
		VIP.clear();
		SMS_CODES.clear();
		QUESTIONS.clear();
		load();
	}

	static void register() {
		load();
		StubServer.register("GetFeaturedClass", p -> {
			Map<Integer, JSONObject> classes = new LinkedHashMap<Integer, JSONObject>();
			for (JSONObject mix : mixes()) {
				JSONObject c = mix.getJSONObject("class");
				classes.put(c.getInt("id"), new JSONObject().put("id", c.getInt("id"))
						.put("name", c.getString("name")).put("en_name", c.getString("en_name"))
						.put("img", "").put("sequence", c.getInt("sequence")));
			}
			return Accounts.answer(Accounts.OK, "ok").put("data",
					new JSONObject().put("class_list", new JSONArray(classes.values())));
		});
		// "All": weekly_id -1 is the first page, otherwise the offset the last page gave as next.
		StubServer.register("GetFeaturedWeekly", p -> {
			int from = Math.max(0, new JSONObject(p.get("dataJson")).optInt("weekly_id", -1));
			List<JSONObject> all = mixes();
			List<JSONObject> page = all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
			JSONObject answer = list(page);
			answer.getJSONObject("data").put("next", from + page.size());
			return answer;
		});
		// Ranking: most bought first.
		StubServer.register("GetFeaturedAudioRanking", p -> {
			List<JSONObject> ranked = mixes();
			Collections.sort(ranked, (a, b) -> b.optInt("buy_count") - a.optInt("buy_count"));
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (int i = 0; i < ranked.size(); i++) {
				out.add(new JSONObject(ranked.get(i).toString()).put("sequence", i + 1));
			}
			return list(out);
		});
		StubServer.register("GetFeaturedClassAudios", p -> {
			int classId = new JSONObject(p.get("dataJson")).optInt("class_id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject mix : mixes()) {
				if (mix.getJSONObject("class").getInt("id") == classId) {
					out.add(mix);
				}
			}
			return list(out);
		});
		StubServer.register("GetFeaturedMixAudioInfo", p -> {
			JSONObject d = new JSONObject(p.get("dataJson"));
			JSONObject mix = mix(d.optInt("id"));
			if (mix == null) {
				return Accounts.answer(NO_MIX, "no such mix audio");
			}
			Accounts.Member m = Accounts.signedIn(d.optString("member_id"), d.optString("client_key"));
			JSONArray audios = new JSONArray();
			JSONArray files = mix.getJSONArray("audios");
			for (int i = 0; i < files.length(); i++) {
				JSONObject a = files.getJSONObject(i);
				audios.put(new JSONObject().put("type", a.getInt("type")).put("url", Media.urlOf(a.getString("file")))
						.put("volume", a.getInt("volume")).put("audio_id", a.getInt("audio_id")));
			}
			JSONObject data = row(mix).put("is_buy", m != null && BOUGHT.contains(m.id + ":" + mix.getInt("mix_audio_id")))
					.put("updated_date", mix.getString("created_date")).put("created_date", mix.getString("created_date"))
					.put("audios", audios);
			return Accounts.answer(Accounts.OK, "ok").put("data", data);
		});
		StubServer.register("GetFeaturedAudioForShare", p -> {
			JSONObject d = new JSONObject(p.get("dataJson"));
			if (mix(d.optInt("id")) == null) {
				return Accounts.answer(NO_MIX, "no such mix audio");
			}
			return Accounts.answer(Accounts.OK, "ok").put("data",
					new JSONObject().put("url", StubServer.baseUrl() + "/share/mix/" + d.optInt("id")));
		});
		StubServer.register("BuyMixAudio", Featured::buy);
		StubServer.register("BuyFeaturedAudio", Featured::buy);
		// No gold card is valid here: every card is refused and no gold is added.
		StubServer.register("RechargeableGoldWithCard", p ->
				Accounts.signedIn(p.get("memberId"), p.get("clientKey")) == null
						? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
						: Accounts.answer(CARD_NOT_VALID, "card number or pin not valid"));
		StubServer.register("GetSMSVerifyCode", p -> {
			String phone = p.get("phoneNumber");
			if (phone == null || phone.isEmpty()) {
				return Accounts.answer(Accounts.BAD_PARAMS, "phoneNumber missing");
			}
			SMS_CODES.put(phone, String.valueOf(100000 + RANDOM.nextInt(900000)));
			return Accounts.answer(Accounts.OK, "ok");
		});
		StubServer.register("CheckSMSVerifyCode", p -> {
			String sent = p.get("phoneNumber") == null ? null : SMS_CODES.get(p.get("phoneNumber"));
			return sent != null && sent.equals(p.get("verifyCode"))
					? Accounts.answer(Accounts.OK, "ok") : Accounts.answer(Accounts.WRONG_CODE, "wrong verify code");
		});
		StubServer.register("SubmitQuestionToDoctor", p -> {
			JSONObject d = new JSONObject(p.get("dataJson"));
			Accounts.Member m = Accounts.signedIn(d.optString("member_id"), d.optString("client_key"));
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			if (!isVip(m.id)) {
				return Accounts.answer(NOT_VIP, "doctor VIP service needed");
			}
			if (d.optString("description").isEmpty()) {
				return Accounts.answer(Accounts.BAD_PARAMS, "description missing");
			}
			JSONArray attachments = new JSONArray();
			for (String url : d.optString("attachments").split(",")) {
				if (!url.trim().isEmpty()) {
					attachments.put(url.trim());
				}
			}
			JSONObject q = new JSONObject().put("title", d.optString("title")).put("description", d.optString("description"))
					.put("family_id", d.optInt("family_id")).put("gender", d.optInt("gender"))
					.put("birthday", d.optString("birthday")).put("attachments", attachments)
					.put("answers", new JSONArray()).put("created_date", now());
			synchronized (Featured.class) {
				q.put("id", nextQuestionId++);
			}
			QUESTIONS.computeIfAbsent(m.id, k -> Collections.synchronizedList(new ArrayList<JSONObject>())).add(q);
			return Accounts.answer(Accounts.OK, "ok");
		});
		// Newest first, "count" a page, pages from 1.
		StubServer.register("GetQuestionsByMemberId", p -> {
			Accounts.Member m = Accounts.signedIn(p.get("memberId"), p.get("clientKey"));
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			int count = Math.max(1, parse(p.get("count"), PAGE));
			int page = Math.max(1, parse(p.get("page"), 1));
			List<JSONObject> mine = new ArrayList<JSONObject>(QUESTIONS.getOrDefault(m.id, new ArrayList<JSONObject>()));
			Collections.reverse(mine);
			int from = Math.min((page - 1) * count, mine.size());
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()
					.put("questions", new JSONArray(mine.subList(from, Math.min(from + count, mine.size())))));
		});
	}

	/** BuyMixAudio (thread_id, id) and BuyFeaturedAudio (id): a priced mix takes its price from the gold. */
	private static JSONObject buy(Map<String, String> p) throws Exception {
		JSONObject d = new JSONObject(p.get("dataJson"));
		Accounts.Member m = Accounts.signedIn(d.optString("member_id"), d.optString("client_key"));
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		JSONObject mix = mix(d.optInt("id"));
		if (mix == null) {
			return Accounts.answer(NO_MIX, "no such mix audio");
		}
		String key = m.id + ":" + mix.getInt("mix_audio_id");
		synchronized (m) {
			if (!BOUGHT.contains(key)) {
				int price = mix.getInt("price");
				if (price > m.gold) {
					return Accounts.answer(NOT_ENOUGH_GOLD, "not enough gold");
				}
				m.gold -= price;
				BOUGHT.add(key);
				Home.addMix(m.id, synced(mix));
				synchronized (MIXES) {
					mix.put("buy_count", mix.getInt("buy_count") + 1);
				}
			}
		}
		return Accounts.answer(Accounts.OK, "ok");
	}

	/** Whether the member bought this mix (Home's call: a bought mix keeps the catalogue's fields). */
	static boolean bought(int memberId, String mixAudioId) {
		return BOUGHT.contains(memberId + ":" + mixAudioId);
	}

	/** A bought mix as Sync sends the member's mixes, its cover served by Media as icon and icon_url. */
	private static JSONObject synced(JSONObject mix) throws Exception {
		JSONArray audios = new JSONArray();
		JSONArray files = mix.getJSONArray("audios");
		for (int i = 0; i < files.length(); i++) {
			JSONObject a = files.getJSONObject(i);
			audios.put(new JSONObject().put("type", a.getInt("type")).put("audio_id", a.getString("audio_id"))
					.put("volume", a.getInt("volume")));
		}
		return new JSONObject().put("mix_audio_id", mix.getString("mix_audio_id")).put("title", mix.getString("title"))
				.put("author", mix.getString("author")).put("icon", Media.urlOf(mix.getString("icon")))
				.put("icon_url", Media.urlOf(mix.getString("icon"))).put("type", mix.getInt("type"))
				.put("record_date", now()).put("is_deleted", false).put("audios", audios);
	}

	/** The doctor service as Login and GetMemberInfo list it (type 1): the bound phone and the VIP dates. */
	static JSONArray services(Accounts.Member m) throws Exception {
		String expiry = VIP.get(m.id);
		if (expiry == null) {
			return new JSONArray();
		}
		return new JSONArray().put(new JSONObject().put("type_id", 1)
				.put("phone", boundPhone(m))
				.put("effective_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				.put("expiration_date", expiry).put("is_expiration", !isVip(m.id)));
	}

	/** The phone the doctor binding set on the first family, else the member's own. */
	static String boundPhone(Accounts.Member m) throws Exception {
		String phone = Accounts.firstFamily(m).optString("phone");
		return phone.isEmpty() ? m.phone : phone;
	}

	private static boolean isVip(int memberId) {
		String expiry = VIP.get(memberId);
		return expiry != null && expiry.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
	}

	private static JSONObject list(List<JSONObject> mixes) throws Exception {
		JSONArray audios = new JSONArray();
		for (JSONObject mix : mixes) {
			audios.put(row(mix));
		}
		return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("audios", audios));
	}

	/** A mix as the lists send it. */
	private static JSONObject row(JSONObject mix) throws Exception {
		JSONObject c = mix.getJSONObject("class");
		return new JSONObject().put("id", mix.getInt("mix_audio_id")).put("sequence", mix.getInt("sequence"))
				.put("type", mix.getInt("type")).put("title", mix.getString("title"))
				.put("thread_id", mix.getInt("thread_id")).put("buy_count", mix.getInt("buy_count"))
				.put("like_count", mix.getInt("like_count")).put("class_id", c.getInt("id"))
				.put("class_name", c.getString("name")).put("author", mix.getString("author"))
				.put("time_duration", mix.getString("time_duration")).put("bg_img", "").put("small_map", Media.urlOf(mix.getString("icon")))
				.put("pay_type", mix.getInt("pay_type")).put("price", mix.getInt("price"));
	}

	static List<JSONObject> mixes() {
		synchronized (MIXES) {
			return new ArrayList<JSONObject>(MIXES.values());
		}
	}

	private static JSONObject mix(int id) {
		synchronized (MIXES) {
			return MIXES.get(id);
		}
	}

	private static void load() {
		try {
			JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
			synchronized (MIXES) {
				MIXES.clear();
				for (int i = 0; i < all.length(); i++) {
					JSONObject mix = all.getJSONObject(i);
					MIXES.put(mix.getInt("mix_audio_id"), mix);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + DATA, e);
		}
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
