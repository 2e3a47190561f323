/*
 * Holds one sleep report attached to a thread, with plain accessors. fromJson reads it from server
 * JSON, giving -1 for a missing id, 0 for a missing score and "" for missing text or url.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A night's sleep report attached to a thread.
 */
public class SleepEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;
	/**
	 * 0 both when the JSON has no score and when the score really is 0; the two cannot be told
	 * apart here.
	 */
	private int score;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Called once for each element of a thread's sleeps array.
	 */
	public static SleepEntity fromJson(JSONObject o) {
		SleepEntity e = new SleepEntity();
		e.setId(o.optInt("id", -1));
		e.setTitle(o.optString("title", ""));
		e.setContent(o.optString("content", ""));
		e.setScore(o.optInt("score", 0));
		e.setUrl(o.optString("url", ""));
		return e;
	}

}
