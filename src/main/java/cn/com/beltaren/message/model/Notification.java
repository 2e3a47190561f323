/*
 * Holds one system notification: its type, the thread it refers to, its text, a read flag and its
 * creation date, filled from JSON by fromJson. getCreatedDate formats the stored date through
 * TimeUtil, and getTime forwards to it.
 */
package cn.com.beltaren.message.model;

import java.io.Serializable;

import org.json.JSONObject;

import cn.com.beltaren.util.data.TimeUtil;

public class Notification implements Serializable {
	
	private static final long serialVersionUID = 2868139442789582653L;
	
	private int id;
	
	/**
	 * "type"
	 */
	private int type;
	
	/**
	 * "thread_id"
	 */
	private int threadId;
	
	/**
	 * "content"
	 */
	private String content;

	/**
	 *  "is_read"
	 */
	private boolean read;
	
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getCreatedDate() {
		// A null date becomes an empty string without calling the formatter; any other value is
		// formatted.
		return createdDate==null?"":TimeUtil.formatDate(createdDate);
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	
	/**
	 * Returns null for a null object. Missing numbers become -1, missing text becomes empty and a
	 * missing read flag becomes false.
	 */
	public static Notification fromJson(JSONObject o) {
		if (o == null)
			return null;
		Notification e = new Notification();
		e.setId(o.optInt("", -1));
		e.setThreadId(o.optInt("thread_id", -1));
		e.setType(o.optInt("type", -1));
		e.setContent(o.optString("content", ""));
		e.setRead(o.optBoolean("is_read", false));
		e.setCreatedDate(o.optString("created_date", ""));
		return e;
	}

	// Name the notice list uses for the field above.
	public String getTime() {
		// Returns the formatted date, not the stored string.
		return getCreatedDate();
	}
}
