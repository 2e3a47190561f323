/*
 * Holds one like notification parsed from a JSON object by fromJson, with setters and getters over
 * its fields. Two getters do more than return a field: the user name passes through TextFormatUtil
 * when DataCheckUtil asks for it, and the creation date passes through TimeUtil. The aliases at
 * the end call these getters rather than the fields, so getNickname and getTime return the same
 * processed values as getUserName and getCreatedDate.
 */
package cn.com.beltaren.message.model;

import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.data.TimeUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LikeMessage implements Serializable {

	private static final long serialVersionUID = -3040892732621283828L;

	/**
	 * "thread_id"
	 */
	private int threadId;

	/**
	 * "content"
	 */
	private String content;

	/**
	 * "forum_id"
	 */
	private int forumId;

	/**
	 * "forum_name"
	 */
	private String forumName;

	/**
	 * "review_id"
	 */
	private int reviewId;

	/**
	 * "title"
	 */
	private String title;
	/**
	 * "is_thread"
	 */
	private boolean thread;
	/**
	 * "member_id"
	 */
	private int memberId;

	/**
	 * "user_name"
	 */
	private String userName;

	/**
	 * "user_avatar"
	 */
	private String userAvatar;

	/**
	 * "is_read"
	 */
	private boolean read;

	private boolean marked;

	/**
	 * "created_date"
	 */
	private String createdDate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isThread() {
		return thread;
	}

	public void setThread(boolean thread) {
		this.thread = thread;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getUserName() {
		// Formatting runs only when needsFormat returns true; otherwise the stored name comes back
		// as is, including null if the setter was given null.
		return DataCheckUtil.needsFormat(userName)?TextFormatUtil.format(userName):userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String getCreatedDate() {
		// A null date gives an empty string without calling formatDate. fromJson stores an empty
		// string for a missing key, so that value still goes through formatDate.
		return createdDate==null?"":TimeUtil.formatDate(createdDate);
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Returns null for a null object. Missing numeric keys become -1 and missing string keys
	 * become empty strings, so callers can tell an absent id from id 0. For example, an object
	 * without "review_id" yields getReviewId() == -1, while a missing "is_thread" reads as false.
	 */
	public static LikeMessage fromJson(JSONObject o) {
		if (o == null)
			return null;
		LikeMessage e = new LikeMessage();
		e.setForumId(o.optInt("forum_id", -1));
		e.setForumName(o.optString("forum_name", ""));
		e.setThreadId(o.optInt("thread_id", -1));
		e.setReviewId(o.optInt("review_id", -1));
		e.setTitle(o.optString("title", ""));
		e.setThread(o.optBoolean("is_thread", false));
		e.setMemberId(o.optInt("member_id", -1));
		e.setUserName(o.optString("user_name", ""));
		e.setUserAvatar(o.optString("user_avatar", ""));
		e.setRead(o.optBoolean("is_read", false));
		e.setMarked(o.optBoolean("", false));
		e.setCreatedDate(o.optString("created_date", ""));
		// Content is set only when the key exists, so unlike the other strings it stays null when
		// absent.
		if (o.has("content")) {
			e.setContent(o.optString("content", ""));
		}
		return e;
	}

	// Names the message adapters and the reply screen use for the fields above.
	public String getNickname() {
		// Goes through getUserName, so the nickname gets the same conditional formatting.
		return getUserName();
	}

	public String getAvatar() {
		return getUserAvatar();
	}

	public int getUserId() {
		return getMemberId();
	}

	public boolean isTopic() {
		return isThread();
	}

	public String getTime() {
		// Returns the formatted date, not the raw stored string.
		return getCreatedDate();
	}

	public String getPostText() {
		return getTitle();
	}

	public int getCommentId() {
		return getReviewId();
	}

	public int getForumPostId() {
		return getThreadId();
	}
}
