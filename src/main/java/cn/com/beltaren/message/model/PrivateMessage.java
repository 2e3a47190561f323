/*
 * Holds one private letter between a sender and a target member, with both names and avatars, the
 * text and the date, parsed from JSON by fromJson. Unlike the other message models, it returns the
 * creation date exactly as stored, with no formatting. The aliases at the end map the sender onto
 * the member fields and the receiver onto the target id, so setSenderId and getSenderId share
 * memberId.
 */
package cn.com.beltaren.message.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 私信对象
 */
public class PrivateMessage implements Serializable {
	private static final long serialVersionUID = 6480598839713494125L;

	/**
	 * "member_id"
	 */
	private int memberId;

	/**
	 * "username"
	 */
	private String username;

	/**
	 * "user_avator"
	 */
	private String userAvatar;

	/**
	 * "target_member_id"
	 */
	private int targetMemberId;

	/**
	 * "target_username"
	 */
	private String targetUsername;

	/**
	 * "target_user_avator"
	 */
	private String targetUserAvatar;

	/**
	 * "content"
	 */
	private String content;

	/**
	 * "created_date"
	 */
	private String createdDate;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public int getTargetMemberId() {
		return targetMemberId;
	}

	public void setTargetMemberId(int targetMemberId) {
		this.targetMemberId = targetMemberId;
	}

	public String getTargetUsername() {
		return targetUsername;
	}

	public void setTargetUsername(String targetUsername) {
		this.targetUsername = targetUsername;
	}

	public String getTargetUserAvatar() {
		return targetUserAvatar;
	}

	public void setTargetUserAvatar(String targetUserAvatar) {
		this.targetUserAvatar = targetUserAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedDate() {
		// Returned raw, so getTime also gives the unformatted string.
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	@Override
	public String toString() {
		// Labels each value with the JSON key that fromJson reads it from.
		return "PrivateList [member_id=" + memberId + ", username=" + username + ", user_avator=" + userAvatar + ", target_member_id=" + targetMemberId + ", target_username="
				+ targetUsername + ", target_user_avator=" + targetUserAvatar + ", content=" + content + ", created_date=" + createdDate + "]";
	}

	/**
	 * Returns null for null input. The avatars are read from "user_avator" and
	 * "target_user_avator". A missing key gives an empty string, and a missing id gives -1.
	 */
	public static PrivateMessage fromJson(JSONObject j) {
		if (j == null)
			return null;
		PrivateMessage p = new PrivateMessage();
		p.setMemberId(j.optInt("member_id", -1));
		p.setUsername(j.optString("username", ""));
		p.setUserAvatar(j.optString("user_avator", ""));
		p.setTargetMemberId(j.optInt("target_member_id", -1));
		p.setTargetUsername(j.optString("target_username", ""));
		p.setTargetUserAvatar(j.optString("target_user_avator", ""));
		p.setContent(j.optString("content", ""));
		p.setCreatedDate(j.optString("created_date", ""));
		return p;
	}

	// Names the letter screens use for the fields above.
	public String getTime() {
		return getCreatedDate();
	}

	public void setTime(String value) {
		setCreatedDate(value);
	}

	public int getSenderId() {
		return getMemberId();
	}

	public void setSenderId(int value) {
		// Sets memberId, the same field that getMemberId and toString read.
		setMemberId(value);
	}

	public void setReceiverId(int value) {
		// There is no matching getter alias; read the value back with getTargetMemberId.
		setTargetMemberId(value);
	}
}
