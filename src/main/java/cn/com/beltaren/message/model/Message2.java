/*
 * Holds one conversation entry of a message summary list: the other member's id, name and avatar,
 * a count, and the last content with its date. fromJson fills it from a JSON object. The target
 * name and the date are processed on read, while getRawCreatedDate returns the stored date
 * untouched. The aliases at the end forward to the main accessors, so setTime and setUnreadCount
 * write the same fields the parser fills.
 */
package cn.com.beltaren.message.model;

import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.data.TimeUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Message2 implements Serializable {
	private static final long serialVersionUID = 2977899923215554085L;

	private int id;

	/**
	 * 帖子id
	 */
	private int threadId;

	/**
	 * 评论id
	 */
	private int reviewId;

	/**
	 * "member_id"
	 */
	private int memberId;

	/**
	 * "target_member_id" 目标id
	 */
	private int targetMemberId;

	/**
	 * "target_name"
	 */
	private String targetName;

	/**
	 * "target_avatar"
	 */
	private String targetAvatar;

	/**
	 * "number"
	 */
	private int number;

	/**
	 * "content"
	 */
	private String content;

	/**
	 * "created_date"
	 */
	private String createdDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getTargetMemberId() {
		return targetMemberId;
	}

	public void setTargetMemberId(int targetMemberId) {
		this.targetMemberId = targetMemberId;
	}

	public String getTargetName() {
		// Formatting runs only when needsFormat approves the stored name; otherwise the name is
		// returned unchanged.
		return DataCheckUtil.needsFormat(targetName)?TextFormatUtil.format(targetName):targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetAvatar() {
		return targetAvatar;
	}

	public void setTargetAvatar(String targetAvatar) {
		this.targetAvatar = targetAvatar;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedDate() {
		// Null gives an empty string. Any other value goes through formatDate, including the empty
		// string fromJson stores for a missing key.
		return createdDate==null?"":TimeUtil.formatDate(createdDate);
	}

	/**
	 * Returns the string exactly as set, for callers that need the date before formatting.
	 */
	public String getRawCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Missing numbers become -1 and missing strings become empty. The id, thread id and review id
	 * are not read here, so they keep 0 unless they are set afterwards.
	 */
	public static Message2 fromJson(JSONObject o) {
		if (o == null)
			return null;
		Message2 e = new Message2();
		e.setMemberId(o.optInt("member_id", -1));
		e.setTargetMemberId(o.optInt("target_member_id", -1));
		e.setTargetName(o.optString("target_name", ""));
		e.setTargetAvatar(o.optString("target_avatar", ""));
		e.setNumber(o.optInt("number", -1));
		e.setContent(o.optString("content", ""));
		e.setCreatedDate(o.optString("created_date", ""));
		return e;
	}

	// Names the message list uses for the fields above.
	public int getSenderId() {
		return getMemberId();
	}

	public void setTime(String value) {
		setCreatedDate(value);
	}

	/**
	 * Writes the same field that fromJson fills from "number", so getNumber then returns this
	 * count.
	 */
	public void setUnreadCount(int value) {
		setNumber(value);
	}
}
