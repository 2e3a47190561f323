// Stand-in for the community (BBS) part of the app's SOAP web service: forums, threads (with the
// featured mixes' threads, a member's threads and a thread's share link), reviews, sub-reviews,
// likes and reports, all kept in memory.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method takes dataJson {app_id, member_id, client_key, ...} with the keys the app's
 * DataJson writes (thread_id, review_id, forum_id, page, type, navigation_bar_id, content, ...)
 * and answers {err_code, msg, data} with the keys the app's entities read. Thread lists are paged
 * from 1 and review lists from 0, PAGE_SIZE rows a page. Result codes as in Accounts, plus 243 a
 * thread that is gone, 190 a review that is gone and 6 a thread or review that is not the
 * member's own. Another member's like or review reaches the author's message centre (Messages).
 */
public final class Bbs {

	public static final int PAGE_SIZE = 20;
	static final int THREAD_GONE = 243;
	static final int REVIEW_GONE = 190;
	static final int ALREADY = 31;
	static final int NOT_OWN = 6;

	/** Thread list kinds (the forum screen's tabs): all, essence, hot. */
	static final int ALL = 0, ESSENCE = 2, HOT = 3;

	static final class Forum {
		int id;
		String title, describe, icon;
		final Set<Integer> members = ConcurrentHashMap.newKeySet();
	}

	static final class Review {
		int id, threadId, memberId, replyMemberId, parentId;
		String userName, replyUserName = "", content, photoUrl, created;
		final Set<Integer> likes = ConcurrentHashMap.newKeySet();
		final List<Review> subReviews = new CopyOnWriteArrayList<Review>();
	}

	static final class Thread {
		int id, forumId, memberId;
		String userName, title, content, created;
		boolean anonymous, essence;
		JSONArray mixAudios = new JSONArray(), sleeps = new JSONArray();
		final Set<Integer> likes = ConcurrentHashMap.newKeySet();
		final List<Review> reviews = new CopyOnWriteArrayList<Review>();
		final List<Integer> reports = new CopyOnWriteArrayList<Integer>();
	}

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private static final Map<Integer, Forum> FORUMS = new ConcurrentHashMap<Integer, Forum>();
	private static final Map<Integer, Thread> THREADS = new ConcurrentHashMap<Integer, Thread>();
	private static final Map<Integer, Review> REVIEWS = new ConcurrentHashMap<Integer, Review>();
	private static final Map<Integer, String> NAMES = new ConcurrentHashMap<Integer, String>();
	private static final List<JSONObject> ADS = new CopyOnWriteArrayList<JSONObject>();

	private Bbs() {
	}

	/** Fresh state: three forums, two banners, the featured mixes' threads. */
	static void reset() {
		FORUMS.clear();
		THREADS.clear();
		REVIEWS.clear();
		ADS.clear();
		NAMES.clear();
		NEXT_ID.set(1);
		forum(1, "Mixes", "Share your sound mixes");
		forum(2, "Sleep reports", "Share your nights");
		forum(3, "Chat", "Anything about sleep");
		try {
			ADS.add(new JSONObject().put("title", "Sleep better").put("image", "")
					.put("data", new JSONObject().put("url", "http://example.com/a").put("open_mode", 0)));
			ADS.add(new JSONObject().put("title", "Tips").put("image", "")
					.put("data", new JSONObject().put("url", "http://example.com/b").put("open_mode", 0)));
			addMixThreads();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void forum(int id, String title, String describe) {
		Forum f = new Forum();
		f.id = id;
		f.title = title;
		f.describe = describe;
		f.icon = "";
		FORUMS.put(id, f);
	}

	/** A thread written by this member (the stub's own call, for tests); returns its id. */
	public static int addThread(int memberId, int forumId, String title, String content) {
		Thread t = new Thread();
		t.id = NEXT_ID.getAndIncrement();
		t.forumId = forumId;
		t.memberId = memberId;
		t.userName = nameOf(memberId);
		t.title = title;
		t.content = content;
		t.created = now();
		THREADS.put(t.id, t);
		return t.id;
	}

	/** A review of a thread written by this member (the stub's own call, for tests); returns its id. */
	public static int addReview(int memberId, int threadId, String content) {
		Review r = new Review();
		r.id = NEXT_ID.getAndIncrement();
		r.threadId = threadId;
		r.memberId = memberId;
		r.userName = nameOf(memberId);
		r.content = content;
		r.created = now();
		THREADS.get(threadId).reviews.add(r);
		REVIEWS.put(r.id, r);
		return r.id;
	}

	/** How many members like the thread, or the review with this id (the stub's own call, for tests). */
	public static int likesOf(int id) {
		Thread t = THREADS.get(id);
		Review r = REVIEWS.get(id);
		return t != null ? t.likes.size() : r != null ? r.likes.size() : 0;
	}

	/** The texts of a thread's reviews, or of a review's sub-reviews, oldest first (the stub's own call, for tests). */
	public static List<String> textsUnder(int id) {
		Thread t = THREADS.get(id);
		Review parent = REVIEWS.get(id);
		List<String> texts = new ArrayList<String>();
		for (Review r : t != null ? t.reviews : parent != null ? parent.subReviews : new ArrayList<Review>()) {
			texts.add(r.content);
		}
		return texts;
	}

	/** Posts each featured mix's thread (the catalogue's thread_id) in "Mixes", by the mix's author. */
	private static void addMixThreads() throws Exception {
		for (JSONObject mix : Featured.mixes()) {
			Thread t = new Thread();
			t.id = mix.getInt("thread_id");
			t.forumId = 1;
			t.userName = mix.getString("author");
			t.title = mix.getString("title");
			t.content = mix.getString("title");
			t.created = mix.getString("created_date");
			THREADS.put(t.id, t);
		}
	}

	/** How many times the thread was reported (the stub's own call, for tests). */
	public static int reportsOf(int threadId) {
		Thread t = THREADS.get(threadId);
		return t == null ? 0 : t.reports.size();
	}

	/** The titles of a forum's threads, newest first (the stub's own call, for tests). */
	public static List<String> titlesIn(int forumId) {
		List<String> titles = new ArrayList<String>();
		for (Thread t : threads(forumId, ALL)) {
			titles.add(t.title);
		}
		return titles;
	}

	static void register() {
		StubServer.register("GetBBSHomeInfo", p -> {
			Accounts.Member m = member(p);
			JSONArray recommend = new JSONArray(), mine = new JSONArray();
			for (Forum f : forums()) {
				boolean joined = m != null && f.members.contains(m.id);
				(joined ? mine : recommend).put(forumJson(f, m));
			}
			return ok(new JSONObject().put("ad", new JSONArray(ADS))
					.put("recommend_forums", recommend).put("my_forums", mine));
		});
		StubServer.register("GetBBSNavigationBar", p -> ok(new JSONObject().put("navigation_bar", new JSONArray()
				.put(new JSONObject().put("id", 1).put("name", "Newest"))
				.put(new JSONObject().put("id", 2).put("name", "Hot"))
				.put(new JSONObject().put("id", 3).put("name", "Essence")))));
		StubServer.register("GetBBSThreadByNavigationBarId", p -> {
			JSONObject d = data(p);
			int nav = d.optInt("navigation_bar_id", 1);
			return threadPage(-1, nav == 2 ? HOT : nav == 3 ? ESSENCE : ALL, d.optInt("page", 1), member(p));
		});
		StubServer.register("GetBBSThreadsByForumId", p -> {
			JSONObject d = data(p);
			Accounts.Member m = member(p);
			JSONObject answer = threadPage(d.optInt("forum_id"), d.optInt("type", ALL), d.optInt("page", 1), m);
			// role: the name the member shows in the forum, which the list gives a thread they post
			answer.getJSONObject("data").put("sticks", new JSONArray()).put("role", m == null ? JSONObject.NULL : nameOf(m.id));
			return answer;
		});
		StubServer.register("GetBBSThreadsByMemberID", p -> {
			Accounts.Member m = member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			JSONObject d = data(p);
			List<Thread> posted = threads(-1, ALL);
			posted.removeIf(t -> t.memberId != d.optInt("target_member_id"));
			return threadPage(posted, d.optInt("page", 1), m);
		});
		StubServer.register("GetBBSForums", p -> {
			Accounts.Member m = member(p);
			JSONArray forums = new JSONArray();
			for (Forum f : forums()) {
				forums.put(forumJson(f, m));
			}
			return ok(new JSONObject().put("total_number", forums.length()).put("forums", forums));
		});
		StubServer.register("GetBBSForumInfo", p -> {
			Forum f = FORUMS.get(data(p).optInt("forum_id"));
			return f == null ? Accounts.answer(1, "no such forum") : ok(forumJson(f, member(p)));
		});
		StubServer.register("AddMyForum", p -> joinForum(p, true));
		StubServer.register("DeleteMyForum", p -> joinForum(p, false));
		StubServer.register("GetBBSThreadByThreadId", p -> {
			Thread t = THREADS.get(data(p).optInt("thread_id"));
			return t == null ? Accounts.answer(THREAD_GONE, "thread deleted") : ok(threadJson(t, member(p)));
		});
		StubServer.register("GetBBSThreadForShare", p -> {
			Thread t = THREADS.get(data(p).optInt("thread_id"));
			return t == null ? Accounts.answer(THREAD_GONE, "thread deleted")
					: ok(new JSONObject().put("url", StubServer.baseUrl() + "/share/thread/" + t.id));
		});
		StubServer.register("GetBBSReviewsByThreadId", Bbs::reviewPage);
		StubServer.register("GetBBSSubReviewsByReviewId", p -> {
			Review r = REVIEWS.get(data(p).optInt("review_id"));
			if (r == null) {
				return Accounts.answer(REVIEW_GONE, "review deleted");
			}
			JSONArray subs = new JSONArray();
			for (Review s : r.subReviews) {
				subs.put(subReviewJson(s, THREADS.get(r.threadId)));
			}
			return ok(new JSONObject().put("total_number", r.subReviews.size()).put("subreviews", subs));
		});
		StubServer.register("AddLikeThread", p -> likeThread(p, true));
		StubServer.register("DeleteLikeThread", p -> likeThread(p, false));
		StubServer.register("AddLikeThreadReview", p -> likeReview(p, true));
		StubServer.register("DeleteLikeThreadReview", p -> likeReview(p, false));
		StubServer.register("AddReview", p -> addReview(p, false));
		StubServer.register("AddSubReview", p -> addReview(p, true));
		StubServer.register("AddThread", Bbs::postThread);
		StubServer.register("BBSReport", p -> {
			Accounts.Member m = member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			Thread t = THREADS.get(data(p).optInt("thread_id"));
			if (t == null) {
				return Accounts.answer(THREAD_GONE, "thread deleted");
			}
			t.reports.add(data(p).optInt("review_id"));
			return ok(new JSONObject());
		});
		StubServer.register("DeleteThread", Bbs::deleteThread);
		StubServer.register("DeleteReview", Bbs::deleteReview);
	}

	/** DeleteThread {thread_id}: the author's own thread goes, with its reviews. */
	private static JSONObject deleteThread(Map<String, String> p) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		Thread t = THREADS.get(data(p).optInt("thread_id"));
		if (t == null) {
			return Accounts.answer(THREAD_GONE, "thread deleted");
		}
		if (t.memberId != m.id) {
			return Accounts.answer(NOT_OWN, "not your thread");
		}
		THREADS.remove(t.id);
		for (Review r : t.reviews) {
			REVIEWS.remove(r.id);
			for (Review s : r.subReviews) {
				REVIEWS.remove(s.id);
			}
		}
		return ok(new JSONObject());
	}

	/** DeleteReview {thread_id, review_id}: the author's own review or reply goes, with its replies. */
	private static JSONObject deleteReview(Map<String, String> p) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		Review r = REVIEWS.get(data(p).optInt("review_id"));
		Thread t = r == null ? null : THREADS.get(r.threadId);
		if (t == null || r.threadId != data(p).optInt("thread_id")) {
			return Accounts.answer(REVIEW_GONE, "review deleted");
		}
		if (r.memberId != m.id) {
			return Accounts.answer(NOT_OWN, "not your review");
		}
		Review parent = REVIEWS.get(r.parentId);
		(r.parentId != 0 && parent != null ? parent.subReviews : t.reviews).remove(r);
		REVIEWS.remove(r.id);
		for (Review s : r.subReviews) {
			REVIEWS.remove(s.id);
		}
		return ok(new JSONObject());
	}

	private static JSONObject joinForum(Map<String, String> p, boolean join) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		Forum f = FORUMS.get(data(p).optInt("forum_id"));
		if (f == null) {
			return Accounts.answer(1, "no such forum");
		}
		if (join) {
			f.members.add(m.id);
		} else {
			f.members.remove(m.id);
		}
		return ok(forumJson(f, m));
	}

	private static JSONObject threadPage(int forumId, int type, int page, Accounts.Member m) throws Exception {
		return threadPage(threads(forumId, type), page, m);
	}

	private static JSONObject threadPage(List<Thread> all, int page, Accounts.Member m) throws Exception {
		JSONArray rows = new JSONArray();
		for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < all.size() && i < Math.max(page, 1) * PAGE_SIZE; i++) {
			rows.put(threadJson(all.get(i), m));
		}
		return ok(new JSONObject().put("total_number", all.size()).put("threads", rows));
	}

	/** A forum's threads (all forums for -1) of one kind, newest first (by date, then id); hot ones by likes. */
	private static List<Thread> threads(int forumId, int type) {
		List<Thread> list = new ArrayList<Thread>();
		for (Thread t : THREADS.values()) {
			if ((forumId == -1 || t.forumId == forumId) && (type != ESSENCE || t.essence)) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparing((Thread t) -> t.created).thenComparingInt(t -> t.id).reversed());
		if (type == HOT) {
			list.sort(Comparator.comparingInt((Thread t) -> -(t.likes.size() + t.reviews.size())));
		}
		return list;
	}

	private static JSONObject reviewPage(Map<String, String> p) throws Exception {
		JSONObject d = data(p);
		Thread t = THREADS.get(d.optInt("thread_id"));
		if (t == null) {
			return Accounts.answer(THREAD_GONE, "thread deleted");
		}
		Accounts.Member m = member(p);
		List<Review> list = new ArrayList<Review>(t.reviews);
		if (d.optBoolean("newest_first")) {
			list.sort(Comparator.comparingInt((Review r) -> -r.id));
		}
		int page = Math.max(d.optInt("page", 0), 0);
		JSONArray rows = new JSONArray();
		for (int i = page * PAGE_SIZE; i < list.size() && i < (page + 1) * PAGE_SIZE; i++) {
			Review r = list.get(i);
			JSONArray subs = new JSONArray();
			if (d.optBoolean("with_sub_reviews")) {
				for (Review s : r.subReviews) {
					subs.put(subReviewJson(s, t));
				}
			}
			rows.put(new JSONObject().put("id", r.id).put("thread_id", t.id).put("member_id", r.memberId)
					.put("user_name", r.userName).put("avatar", "").put("content", r.content)
					.put("created_date", r.created).put("like_count", r.likes.size())
					.put("is_like", m != null && r.likes.contains(m.id))
					.put("is_thread_owner", r.memberId == t.memberId).put("subreviews", subs)
					.put("subreview_count", r.subReviews.size())
					.put("photos", r.photoUrl == null || r.photoUrl.isEmpty() ? new JSONArray()
							: new JSONArray().put(new JSONObject().put("url", r.photoUrl))));
		}
		return ok(new JSONObject().put("total_number", list.size()).put("reviews", rows));
	}

	private static JSONObject likeThread(Map<String, String> p, boolean like) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		Thread t = THREADS.get(data(p).optInt("thread_id"));
		if (t == null) {
			return Accounts.answer(THREAD_GONE, "thread deleted");
		}
		if (like ? !t.likes.add(m.id) : !t.likes.remove(m.id)) {
			return Accounts.answer(ALREADY, like ? "already liked" : "not liked");
		}
		if (like && t.memberId != m.id) {
			Messages.like(m.id, t.memberId, t.id, 0, t.title);
		}
		return ok(new JSONObject().put("like_count", t.likes.size()));
	}

	private static JSONObject likeReview(Map<String, String> p, boolean like) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		Review r = REVIEWS.get(data(p).optInt("review_id"));
		if (r == null || r.threadId != data(p).optInt("thread_id")) {
			return Accounts.answer(REVIEW_GONE, "review deleted");
		}
		if (like ? !r.likes.add(m.id) : !r.likes.remove(m.id)) {
			return Accounts.answer(ALREADY, like ? "already liked" : "not liked");
		}
		if (like && r.memberId != m.id) {
			Messages.like(m.id, r.memberId, r.threadId, r.id, THREADS.get(r.threadId).title);
		}
		return ok(new JSONObject().put("like_count", r.likes.size()));
	}

	/** AddReview (thread_id, content, photo_url) or AddSubReview (also review_id, reply_member_id). */
	private static JSONObject addReview(Map<String, String> p, boolean sub) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		JSONObject d = data(p);
		Thread t = THREADS.get(d.optInt("thread_id"));
		if (t == null) {
			return Accounts.answer(THREAD_GONE, "thread deleted");
		}
		Review parent = sub ? REVIEWS.get(d.optInt("review_id")) : null;
		if (sub && (parent == null || parent.threadId != t.id)) {
			return Accounts.answer(REVIEW_GONE, "review deleted");
		}
		String content = d.optString("content", "");
		if (content.trim().isEmpty()) {
			return Accounts.answer(1, "empty content");
		}
		Review r = new Review();
		r.id = NEXT_ID.getAndIncrement();
		r.threadId = t.id;
		r.memberId = m.id;
		r.userName = nameOf(m.id);
		r.content = content;
		r.created = now();
		if (sub) {
			r.parentId = parent.id;
			r.replyMemberId = d.optInt("reply_member_id", parent.memberId);
			r.replyUserName = nameOf(r.replyMemberId);
			parent.subReviews.add(r);
		} else {
			r.photoUrl = d.isNull("photo_url") ? "" : d.optString("photo_url", "");
			t.reviews.add(r);
		}
		REVIEWS.put(r.id, r);
		int to = sub ? r.replyMemberId : t.memberId;
		if (to != m.id) {
			Messages.review(m.id, to, t.id, sub ? parent.id : 0, t.title, content);
		}
		return ok(new JSONObject().put("id", r.id));
	}

	/** AddThread {forum_id, title, content, is_anonymity, mix_audios | sleeps}; answers the new id. */
	private static JSONObject postThread(Map<String, String> p) throws Exception {
		Accounts.Member m = member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		JSONObject d = data(p);
		if (!FORUMS.containsKey(d.optInt("forum_id"))) {
			return Accounts.answer(1, "no such forum");
		}
		if (d.optString("content", "").trim().isEmpty()) {
			return Accounts.answer(1, "empty content");
		}
		int id = addThread(m.id, d.optInt("forum_id"), d.optString("title", ""), d.optString("content", ""));
		Thread t = THREADS.get(id);
		t.anonymous = d.optBoolean("is_anonymity", false) || d.optInt("is_anonymity", 0) == 1;
		if (d.optJSONArray("mix_audios") != null) {
			t.mixAudios = d.getJSONArray("mix_audios");
		}
		if (d.optJSONArray("sleeps") != null) {
			t.sleeps = d.getJSONArray("sleeps");
		}
		return ok(new JSONObject().put("id", id));
	}

	private static JSONObject threadJson(Thread t, Accounts.Member m) throws Exception {
		Forum f = FORUMS.get(t.forumId);
		JSONArray likeUsers = new JSONArray();
		for (int id : t.likes) {
			likeUsers.put(new JSONObject().put("member_id", id).put("user_name", nameOf(id)).put("avatar", ""));
		}
		return new JSONObject().put("id", t.id).put("member_id", t.memberId)
				.put("user_name", t.anonymous ? "" : t.userName).put("avatar", "").put("title", t.title)
				.put("content", t.content).put("created_date", t.created).put("forum_id", t.forumId)
				.put("forum_name", f == null ? "" : f.title).put("review_count", t.reviews.size())
				.put("read_count", 0).put("like_count", t.likes.size()).put("like_users", likeUsers)
				.put("is_like", m != null && t.likes.contains(m.id)).put("is_anonymity", t.anonymous)
				.put("is_essence", t.essence).put("mix_audios", t.mixAudios).put("sleeps", t.sleeps)
				.put("photos", new JSONArray());
	}

	private static JSONObject subReviewJson(Review s, Thread t) throws Exception {
		return new JSONObject().put("id", s.id).put("review_id", s.parentId).put("member_id", s.memberId)
				.put("user_name", s.userName).put("reply_member_id", s.replyMemberId)
				.put("reply_user_name", s.replyUserName).put("content", s.content)
				.put("created_date", s.created).put("is_thread_owner", t != null && s.memberId == t.memberId)
				.put("is_reply_thread_owner", t != null && s.replyMemberId == t.memberId);
	}

	private static JSONObject forumJson(Forum f, Accounts.Member m) throws Exception {
		boolean joined = m != null && f.members.contains(m.id);
		return new JSONObject().put("id", f.id).put("title", f.title).put("describe", f.describe)
				.put("icon", f.icon).put("is_joined", joined).put("is_mine", joined);
	}

	private static List<Forum> forums() {
		List<Forum> list = new ArrayList<Forum>(FORUMS.values());
		list.sort(Comparator.comparingInt((Forum f) -> f.id));
		return list;
	}

	private static String nameOf(int memberId) {
		String name = NAMES.get(memberId);
		return name == null ? "" : name;
	}

	/** Remembers the member's shown name (the first named family, else the username). */
	private static void remember(Accounts.Member m) {
		NAMES.put(m.id, m.username == null ? "" : m.username);
		for (JSONObject family : m.families.values()) {
			if (!family.optString("name", "").isEmpty()) {
				NAMES.put(m.id, family.optString("name"));
				return;
			}
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		return Accounts.answer(Accounts.OK, "ok").put("data", data);
	}

	private static JSONObject data(Map<String, String> p) throws Exception {
		String json = p.get("dataJson");
		return json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
	}

	private static Accounts.Member member(Map<String, String> p) throws Exception {
		Accounts.Member m = Accounts.member(p);
		if (m != null) {
			remember(m);
		}
		return m;
	}
}
