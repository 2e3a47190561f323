/*
 * Holds a banner's title, image address and action data, read from one JSON object. It is
 * serializable, so it can be kept or passed between screens.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A banner of the community home; jsonData tells what a tap opens.
 */
public class AdItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String imageUrl;
	private String jsonData;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public static AdItem fromJson(JSONObject o) {
		AdItem e = new AdItem();
		e.setTitle(o.optString("title", ""));
		e.setImageUrl(o.optString("image", ""));
		// opt returns the value whatever its type. An object or array becomes its JSON text, a
		// string stays as it is, and a missing key gives an empty string.
		Object data = o.opt("data");
		e.setJsonData(data == null ? "" : data.toString());
		return e;
	}

}
