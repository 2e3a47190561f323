/*
 * Holds one forum read from JSON by fromJson. toJson writes the same six keys back, so a forum
 * read by fromJson comes back unchanged after a trip through toJson.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A forum of the community: its name, words and icon, and whether the member has joined it.
 */
public class ForumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Also read and written through getForumId and setForumId.
	 */
	private int id;
	private String title;
	/**
	 * Also reached through getDescription and setDescription.
	 */
	private String describe;
	/**
	 * Also reached through getIconUrl and setIconUrl.
	 */
	private String icon;
	private boolean joined;
	private boolean mine;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getForumId() {
		return id;
	}

	public void setForumId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getDescription() {
		return describe;
	}

	public void setDescription(String describe) {
		this.describe = describe;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconUrl() {
		return icon;
	}

	public void setIconUrl(String icon) {
		this.icon = icon;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public static ForumEntity fromJson(JSONObject o) {
		ForumEntity e = new ForumEntity();
		// Missing keys give -1 for the id, empty strings for the texts and false for both flags.
		e.setId(o.optInt("id", -1));
		e.setTitle(o.optString("title", ""));
		e.setDescribe(o.optString("describe", ""));
		e.setIcon(o.optString("icon", ""));
		e.setJoined(o.optBoolean("is_joined", false));
		e.setMine(o.optBoolean("is_mine", false));
		return e;
	}

	public static JSONObject toJson(ForumEntity e) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", e.getId());
		// A null title or other text drops its key, because org.json removes keys put with null.
		// fromJson then reads that key back as an empty string.
		o.put("title", e.getTitle());
		o.put("describe", e.getDescribe());
		o.put("icon", e.getIcon());
		o.put("is_joined", e.isJoined());
		o.put("is_mine", e.isMine());
		return o;
	}

}
