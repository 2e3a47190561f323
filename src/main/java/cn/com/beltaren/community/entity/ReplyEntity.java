/*
 * Maps a reply under a review from the server's JSON. fromJson fills every field but clientId from
 * opt reads, with -1 for missing ids and "" for missing text. Many accessor names share one field:
 * userId, memberId and replierId, then four names for replyUserId, and paired names for
 * replyUserName, createTime, owner and replyOwner.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A reply to a review: who wrote it, to whom, and what.
 */
public class ReplyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * The review this reply hangs under, read from review_id; -1 when absent.
	 */
	private int commentId;
	private int userId;
	private String userName;
	/**
	 * Whom the reply answers, read from reply_member_id; -1 when it has none.
	 */
	private int replyUserId;
	private String replyUserName;
	private String content;
	private String createTime;
	/**
	 * fromJson never sets clientId, so it stays null until a caller sets it.
	 */
	private String clientId;
	/**
	 * True when the reply's author is the thread's owner, from is_thread_owner; isFromAuthor reads
	 * the same field.
	 */
	private boolean owner;
	/**
	 * True when the member being answered owns the thread, from is_reply_thread_owner;
	 * isReplyToOwner reads the same field.
	 */
	private boolean replyOwner;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getMemberId() {
		return userId;
	}

	public void setMemberId(int userId) {
		this.userId = userId;
	}

	public int getReplierId() {
		return userId;
	}

	public void setReplierId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return userName;
	}

	public void setNickName(String userName) {
		this.userName = userName;
	}

	public int getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(int replyUserId) {
		this.replyUserId = replyUserId;
	}

	public int getReplyToUserId() {
		return replyUserId;
	}

	public void setReplyToUserId(int replyUserId) {
		this.replyUserId = replyUserId;
	}

	/**
	 * Despite its name, this returns the member being answered, replyUserId, and not a reply id.
	 */
	public int getReplyToId() {
		return replyUserId;
	}

	public void setReplyToId(int replyUserId) {
		this.replyUserId = replyUserId;
	}

	public int getReplyMemberId() {
		return replyUserId;
	}

	public void setReplyMemberId(int replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getReplyToName() {
		return replyUserName;
	}

	public void setReplyToName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTime() {
		return createTime;
	}

	public void setTime(String createTime) {
		this.createTime = createTime;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public boolean isFromAuthor() {
		return owner;
	}

	public void setFromAuthor(boolean owner) {
		this.owner = owner;
	}

	public boolean isReplyOwner() {
		return replyOwner;
	}

	public void setReplyOwner(boolean replyOwner) {
		this.replyOwner = replyOwner;
	}

	public boolean isReplyToOwner() {
		return replyOwner;
	}

	public void setReplyToOwner(boolean replyOwner) {
		this.replyOwner = replyOwner;
	}

	/**
	 * Each key falls back to a default, so an empty JSON object gives ids of -1, empty strings and
	 * false flags.
	 */
	public static ReplyEntity fromJson(JSONObject o) {
		ReplyEntity e = new ReplyEntity();
		e.setId(o.optInt("id", -1));
		e.setCommentId(o.optInt("review_id", -1));
		e.setUserId(o.optInt("member_id", -1));
		e.setUserName(o.optString("user_name", ""));
		e.setReplyUserId(o.optInt("reply_member_id", -1));
		e.setReplyUserName(o.optString("reply_user_name", ""));
		e.setContent(o.optString("content", ""));
		e.setCreateTime(o.optString("created_date", ""));
		e.setOwner(o.optBoolean("is_thread_owner", false));
		e.setReplyOwner(o.optBoolean("is_reply_thread_owner", false));
		return e;
	}

}
