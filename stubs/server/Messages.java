// Stand-in for the message part of the app's SOAP web service: the message centre, notices,
// review messages, likes, private letters between members, blocked senders and the member info a
// homepage shows, all kept in memory.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method takes dataJson {app_id, member_id, client_key, ...} with the keys the app's
 * DataJson writes (cursor, flag, type, target_member_id, shield_member_id, page, content) and answers
 * {err_code, msg, data} with the keys the app's models read. Lists run newest first, PAGE_SIZE rows
 * a page; a cursor is the created_date of the last (oldest) row already shown. Result codes as in
 * Accounts, plus BLOCKED. Letters arrive through SendPrivateLetter or the stub's own call (letter);
 * notices, review messages and likes through the stub's own calls (notice, review, like).
 */
public final class Messages {

	public static final int PAGE_SIZE = 20;
	/** SetMessageReadByType kinds. */
	static final int NOTICES = 1, REVIEWS = 2, LIKES = 3;
	/** SendPrivateLetter's answer when the receiver has blocked the sender. */
	static final int BLOCKED = 50;

	/** One item for one member: a letter, notice, review message or like. */
	static final class Item {
		int to;
		int from;
		String created;
		boolean read;
		JSONObject json;
	}

	private static final List<Item> LETTERS = new CopyOnWriteArrayList<Item>();
	private static final List<Item> NOTICE_LIST = new CopyOnWriteArrayList<Item>();
	private static final List<Item> REVIEW_LIST = new CopyOnWriteArrayList<Item>();
	private static final List<Item> LIKE_LIST = new CopyOnWriteArrayList<Item>();
	/** member id → the members whose letters it refuses. */
	private static final Map<Integer, Set<Integer>> SHIELDED = new ConcurrentHashMap<Integer, Set<Integer>>();
	private static long lastStamp;

	private Messages() {
	}

	static void reset() {
		LETTERS.clear();
		NOTICE_LIST.clear();
		REVIEW_LIST.clear();
		LIKE_LIST.clear();
		SHIELDED.clear();
	}

	/** A letter from one member to another; false when the receiver has blocked the sender. */
	public static boolean letter(int from, int to, String content) throws Exception {
		Set<Integer> shielded = SHIELDED.get(to);
		if (shielded != null && shielded.contains(from)) {
			return false;
		}
		Item i = item(to, from);
		i.json.put("member_id", from).put("target_member_id", to).put("content", content);
		LETTERS.add(i);
		Home.messageArrived(to);
		return true;
	}

	/** A notice to a member about a thread (type 1 essence, 2 top, 3 recommend). */
	public static void notice(int to, int type, int threadId, String content) throws Exception {
		Item i = item(to, 0);
		i.json.put("type", type).put("thread_id", threadId).put("content", content);
		NOTICE_LIST.add(i);
		Home.messageArrived(to);
	}

	/** A review by one member on another's thread (reviewId 0: on the thread itself). */
	public static void review(int from, int to, int threadId, int reviewId, String title,
			String content) throws Exception {
		Item i = threadItem(from, to, threadId, reviewId, title);
		i.json.put("content", content);
		REVIEW_LIST.add(i);
		Home.messageArrived(to);
	}

	/** A like by one member of another's thread or review. */
	public static void like(int from, int to, int threadId, int reviewId, String title) throws Exception {
		LIKE_LIST.add(threadItem(from, to, threadId, reviewId, title));
		Home.messageArrived(to);
	}

	private static Item threadItem(int from, int to, int threadId, int reviewId, String title)
			throws Exception {
		Accounts.Member sender = Accounts.byId(from);
		Item i = item(to, from);
		i.json.put("forum_id", 1).put("forum_name", "").put("thread_id", threadId)
				.put("review_id", reviewId).put("title", title).put("is_thread", reviewId == 0)
				.put("member_id", from).put("user_name", sender == null ? "" : Accounts.nameOf(sender))
				.put("user_avatar", sender == null ? "" : sender.avatar);
		return i;
	}

	private static Item item(int to, int from) throws Exception {
		Item i = new Item();
		i.to = to;
		i.from = from;
		i.created = stamp();
		i.json = new JSONObject().put("created_date", i.created);
		return i;
	}

	/** Now, one second after the last stamp at least, so every created_date is a distinct cursor. */
	private static synchronized String stamp() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastStamp));
	}

	static void register() {
		StubServer.register("GetMessageCenterInfo", Messages::centre);
		StubServer.register("MessageIgnoreAll", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			for (List<Item> list : lists()) {
				markRead(list, m.id, -1);
			}
			return Accounts.answer(Accounts.OK, "ok");
		});
		StubServer.register("SetMessageReadByType", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			int type = data(p).optInt("type");
			if (type < NOTICES || type > LIKES) {
				return Accounts.answer(Accounts.BAD_PARAMS, "no such type");
			}
			markRead(lists().get(type - 1), m.id, -1);
			return Accounts.answer(Accounts.OK, "ok");
		});
		StubServer.register("GetBBSNotification", p -> page(p, NOTICE_LIST));
		StubServer.register("GetMessageForReview", p -> page(p, REVIEW_LIST));
		StubServer.register("GetMessageForLike", p -> page(p, LIKE_LIST));
		StubServer.register("GetPrivateLetter", Messages::letters);
		StubServer.register("SendPrivateLetter", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			JSONObject d = data(p);
			int target = d.optInt("target_member_id");
			if (Accounts.byId(target) == null || target == m.id) {
				return Accounts.answer(Accounts.NO_ACCOUNT, "no such member");
			}
			if (d.optString("content", "").trim().isEmpty()) {
				return Accounts.answer(Accounts.BAD_PARAMS, "empty content");
			}
			return letter(m.id, target, d.getString("content")) ? Accounts.answer(Accounts.OK, "ok")
					: Accounts.answer(BLOCKED, "the member does not take your letters");
		});
		StubServer.register("ShieldingPrivateLetter", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			int shield = data(p).optInt("shield_member_id");
			if (Accounts.byId(shield) == null || shield == m.id) {
				return Accounts.answer(Accounts.NO_ACCOUNT, "no such member");
			}
			SHIELDED.computeIfAbsent(m.id, k -> ConcurrentHashMap.newKeySet()).add(shield);
			return Accounts.answer(Accounts.OK, "ok");
		});
		StubServer.register("GetMemberInfoByMemberId", p -> {
			if (Accounts.member(p) == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			Accounts.Member t = Accounts.byId(data(p).optInt("target_member_id"));
			if (t == null) {
				return Accounts.answer(Accounts.NO_ACCOUNT, "no such member");
			}
			String name = Accounts.nameOf(t);
			return ok(new JSONObject().put("member_id", t.id).put("nickname", name).put("name", name)
					.put("avatar", t.avatar).put("labels", new JSONArray()));
		});
	}

	private static List<List<Item>> lists() {
		List<List<Item>> lists = new ArrayList<List<Item>>();
		lists.add(NOTICE_LIST);
		lists.add(REVIEW_LIST);
		lists.add(LIKE_LIST);
		lists.add(LETTERS);
		return lists;
	}

	/** Marks read what member got (from one sender, or from anyone when from is -1). */
	private static void markRead(List<Item> list, int member, int from) {
		for (Item i : list) {
			if (i.to == member && (from == -1 || i.from == from)) {
				i.read = true;
			}
		}
	}

	private static int unread(List<Item> list, int member) {
		int n = 0;
		for (Item i : list) {
			if (i.to == member && !i.read) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Unread counts of notices, reviews and likes, and one row per conversation (newest first,
	 * older than the cursor when flag is set): the other member, its unread letters, the last letter.
	 */
	private static JSONObject centre(Map<String, String> p) throws Exception {
		Accounts.Member m = Accounts.member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		JSONObject d = data(p);
		String cursor = d.optBoolean("flag") ? d.optString("cursor", "") : "";
		Map<Integer, Item> lastOf = new LinkedHashMap<Integer, Item>();
		Map<Integer, Integer> unreadOf = new LinkedHashMap<Integer, Integer>();
		for (Item i : LETTERS) {
			if (i.to != m.id && i.from != m.id) {
				continue;
			}
			int other = i.to == m.id ? i.from : i.to;
			lastOf.put(other, i);
			if (i.to == m.id && !i.read) {
				unreadOf.merge(other, 1, Integer::sum);
			}
		}
		List<Map.Entry<Integer, Item>> rows = new ArrayList<Map.Entry<Integer, Item>>(lastOf.entrySet());
		rows.sort((a, b) -> b.getValue().created.compareTo(a.getValue().created));
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Item> row : rows) {
			if (list.length() == PAGE_SIZE || (!cursor.isEmpty() && row.getValue().created.compareTo(cursor) >= 0)) {
				continue;
			}
			Accounts.Member other = Accounts.byId(row.getKey());
			list.put(new JSONObject().put("member_id", m.id).put("target_member_id", row.getKey())
					.put("target_name", other == null ? "" : Accounts.nameOf(other))
					.put("target_avatar", other == null ? "" : other.avatar)
					.put("number", unreadOf.getOrDefault(row.getKey(), 0))
					.put("content", row.getValue().json.optString("content"))
					.put("created_date", row.getValue().created));
		}
		return ok(new JSONObject().put("notification_count", unread(NOTICE_LIST, m.id))
				.put("review_count", unread(REVIEW_LIST, m.id)).put("like_count", unread(LIKE_LIST, m.id))
				.put("list", list));
	}

	/** The member's notices, review messages or likes, newest first, older than the cursor when one is sent. */
	private static JSONObject page(Map<String, String> p, List<Item> items) throws Exception {
		Accounts.Member m = Accounts.member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		String cursor = data(p).optString("cursor", "");
		JSONArray list = new JSONArray();
		for (int k = items.size() - 1; k >= 0 && list.length() < PAGE_SIZE; k--) {
			Item i = items.get(k);
			if (i.to == m.id && (cursor.isEmpty() || "null".equals(cursor) || i.created.compareTo(cursor) < 0)) {
				list.put(new JSONObject(i.json.toString()).put("is_read", i.read));
			}
		}
		return ok(new JSONObject().put("list", list));
	}

	/**
	 * The letters between the member and target_member_id, newest first, PAGE_SIZE of them: the
	 * latest, or (flag set) those before the cursor. The member's letters from the target are then
	 * read.
	 */
	private static JSONObject letters(Map<String, String> p) throws Exception {
		Accounts.Member m = Accounts.member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		JSONObject d = data(p);
		int target = d.optInt("target_member_id");
		String cursor = d.optBoolean("flag") ? d.optString("cursor", "") : "";
		JSONArray list = new JSONArray();
		for (int k = LETTERS.size() - 1; k >= 0 && list.length() < PAGE_SIZE; k--) {
			Item i = LETTERS.get(k);
			if (((i.from == m.id && i.to == target) || (i.from == target && i.to == m.id))
					&& (cursor.isEmpty() || i.created.compareTo(cursor) < 0)) {
				list.put(i.json);
			}
		}
		markRead(LETTERS, m.id, target);
		return ok(new JSONObject().put("list", list));
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		return Accounts.answer(Accounts.OK, "ok").put("data", data);
	}

	private static JSONObject data(Map<String, String> p) throws Exception {
		String json = p.get("dataJson");
		return json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
	}
}
