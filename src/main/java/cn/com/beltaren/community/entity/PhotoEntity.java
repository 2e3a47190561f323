/*
 * Maps a picture to and from the server's JSON. fromJson turns missing keys into empty strings or
 * zero. toJson writes only url, name, width and height, so thumbUrl and path are dropped when an
 * entity is sent.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of a thread or a review: its address on the server, its size, and the
 * local path of a picture about to be sent.
 */
public class PhotoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String name;
	private int width;
	private int height;
	/**
	 * The local file of a picture still to be sent; fromJson never sets it, so a parsed picture
	 * keeps it null.
	 */
	private String path;
	private String thumbUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Shares the url field with getUrl, so setting either name changes both.
	 */
	public String getImageUrl() {
		return url;
	}

	public void setImageUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public static PhotoEntity fromJson(JSONObject o) {
		PhotoEntity e = new PhotoEntity();
		e.setUrl(o.optString("url", ""));
		e.setName(o.optString("name", ""));
		e.setWidth(o.optInt("width", 0));
		e.setHeight(o.optInt("height", 0));
		// With no thumb_url the thumbnail is the full picture's address, read just above; for a
		// bare {"url":"a"} both url and thumbUrl become "a".
		e.setThumbUrl(o.optString("thumb_url", e.getUrl()));
		return e;
	}

	/**
	 * Does not read thumbUrl or path, so fromJson(toJson(e)) gives back a thumbUrl equal to url.
	 */
	public static JSONObject toJson(PhotoEntity e) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("url", e.getUrl());
		o.put("name", e.getName());
		o.put("width", e.getWidth());
		o.put("height", e.getHeight());
		return o;
	}

}
