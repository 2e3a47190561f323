/*
 * Builds the JSON object one request sends. It starts from the member's app id, member id and
 * client key, then adds the call's own fields through a constructor or the setters. Every
 * constructor chains to the one-argument base, so every instance starts with those three keys. A
 * later put under a key that is already present replaces its value: setThreadReview after the
 * thread constructor simply rewrites thread_id.
 */
package cn.com.beltaren.community.entity;

import android.content.Context;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dataJson parameter of a community or message call: the signed-in account (app_id,
 * member_id, client_key) plus the fields of the call. build() / toJson() give the parameter map a
 * request sends, {"dataJson": "<json text>"}.
 */
public class DataJson {

	/**
	 * Filled only through put. build serialises it again on each call.
	 */
	private final JSONObject json = new JSONObject();

	public DataJson(Context context) {
		put("app_id", AppConfig.appId);
		put("member_id", UserData.getMemberId(context));
		put("client_key", UserData.getClientKey(context));
	}

	/** One thread. */
	public DataJson(Context context, int threadId) {
		this(context);
		put("thread_id", threadId);
	}

	/** A page of a list; cursor is the created_date of the last row already shown, or null. */
	public DataJson(Context context, String cursor) {
		this(context);
		// A null cursor is kept as JSON null, so the key is still sent.
		put("cursor", cursor);
	}

	/** A page of a list of the given type. */
	public DataJson(Context context, int page, int type) {
		this(context);
		put("page", page);
		put("type", type);
	}

	/** A page of a forum's threads (page and type -1 when only the forum is meant). */
	public DataJson(Context context, int page, int type, int forumId) {
		this(context, page, type);
		put("forum_id", forumId);
	}

	/** A page of a navigation bar's threads. */
	public DataJson(Context context, int page, int navigationBarId, String cursor) {
		this(context);
		put("page", page);
		put("navigation_bar_id", navigationBarId);
		put("cursor", cursor);
	}

	/** The message centre list from a cursor; loaded tells whether a page was already shown. */
	public DataJson(Context context, String cursor, boolean loaded) {
		this(context);
		put("cursor", cursor);
		put("flag", loaded);
	}

	/** A page of a thread's reviews. */
	public DataJson(Context context, int threadId, int page, boolean newestFirst,
			int maxReviewId, int reviewId, boolean withSubReviews) {
		this(context, threadId);
		put("page", page);
		put("newest_first", newestFirst);
		put("max_review_id", maxReviewId);
		put("review_id", reviewId);
		put("with_sub_reviews", withSubReviews);
	}

	public void setThreadReview(int threadId, int reviewId) {
		put("thread_id", threadId);
		put("review_id", reviewId);
	}

	public void setReview(int threadId, String content, String photoUrl) {
		put("thread_id", threadId);
		put("content", content);
		put("photo_url", photoUrl);
	}

	public void setSubReview(int threadId, int reviewId, int replyMemberId, String content) {
		// Sets thread_id and review_id first, and the reply fields follow.
		setThreadReview(threadId, reviewId);
		put("reply_member_id", replyMemberId);
		put("content", content);
	}

	public void setManage(int threadId, int reviewId, String action) {
		setThreadReview(threadId, reviewId);
		put("action", action);
	}

	public void setReplyQuery(int reviewId, int threadId, int lastSubReviewId, int page, int flag) {
		setThreadReview(threadId, reviewId);
		put("last_sub_review_id", lastSubReviewId);
		put("page", page);
		put("flag", flag);
	}

	public void setMemberId(int memberId) {
		put("target_member_id", memberId);
	}

	public void setShieldMemberId(int memberId) {
		put("shield_member_id", memberId);
	}

	public void setMemberPage(int memberId, int page) {
		put("target_member_id", memberId);
		put("page", page);
	}

	public void setParams(int memberId, String cursor, boolean loaded) {
		put("target_member_id", memberId);
		put("cursor", cursor);
		put("flag", loaded);
	}

	public void put(String key, Object value) {
		try {
			// org.json removes a key that is put with Java null, so null becomes JSONObject.NULL
			// and the key stays: a null cursor is sent as "cursor":null.
			json.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			// On a JSONException, for instance for a NaN or infinite number, the key is left out
			// and building goes on.
			e.printStackTrace();
		}
	}

	public HashMap<String, Object> build() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The whole object goes in as one string value, not as a nested object. The map is a
		// snapshot, so puts made afterwards need a new build.
		map.put("dataJson", json.toString());
		return map;
	}

	public HashMap<String, Object> toJson() {
		// Returns the same content as build, and a new map is made on every call.
		return build();
	}
}
