package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A mix of sounds attached to a thread: what it is called, its cover, its price and
 * whether the reader owns it already.
 */
public class MixEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String type;
	private String description;
	private String coverUrl;
	private int price;
	private int payType;
	private boolean owned;
	private boolean selected;
	private String previewAudio;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getImageUrl() {
		return coverUrl;
	}

	public void setImageUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public boolean isOwned() {
		return owned;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPreviewAudio() {
		return previewAudio;
	}

	public void setPreviewAudio(String previewAudio) {
		this.previewAudio = previewAudio;
	}

	public static MixEntity fromJson(JSONObject o) {
		MixEntity e = new MixEntity();
		e.setId(o.optInt("id", -1));
		e.setTitle(o.optString("title", ""));
		e.setType(o.optString("type", ""));
		e.setDescription(o.optString("description", ""));
		e.setCoverUrl(o.optString("cover", ""));
		e.setPrice(o.optInt("price", 0));
		e.setPayType(o.optInt("pay_type", 0));
		e.setOwned(o.optBoolean("is_owned", false));
		e.setPreviewAudio(o.optString("preview_audio", ""));
		return e;
	}

}
