/*
 * Holds the counters of a message overview and the list of conversation entries, built from one
 * JSON object by fromJson. Each element of the "list" array is parsed with Message2.fromJson, in
 * array order.
 */
package cn.com.beltaren.message.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSummary implements Serializable {
	private static final long serialVersionUID = 7150957272658501938L;

	/**
	 * "notification_count"
	 */
	private int notificationCount;

	/**
	 * "review_count"
	 */
	private int reviewCount;

	/**
	 * "like_count"
	 */
	private int likeCount;

	/**
	 * Stays null unless fromJson finds a non-empty "list" array or setList is called, so readers
	 * must check for null.
	 */
	private List<Message2> list;

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public List<Message2> getList() {
		return list;
	}

	public void setList(List<Message2> list) {
		this.list = list;
	}

	/**
	 * Missing counters become -1. If "list" exists but is not an array, getJSONArray throws
	 * JSONException, and so does an element that is not an object. An array of three objects gives
	 * a list of three entries in the same order; an empty array leaves the list null.
	 */
	public static MessageSummary fromJson(JSONObject o) throws JSONException {
		if (o == null)
			return null;
		MessageSummary e = new MessageSummary();
		e.setNotificationCount(o.optInt("notification_count", -1));
		e.setReviewCount(o.optInt("review_count", -1));
		e.setLikeCount(o.optInt("like_count", -1));
		if(o.has("list")){
			JSONArray a=o.getJSONArray("list");
			if(a!=null&&a.length()>0){
				List<Message2> l=new ArrayList<Message2>();
				for (int i = 0; i < a.length(); ++i) {
					l.add(Message2.fromJson(a.getJSONObject(i)));
				}
				e.setList(l);
			}
		}
		return e;
	}
}
