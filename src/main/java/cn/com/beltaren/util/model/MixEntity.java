/*
 * A serializable mix filled in two ways: plain setters for the audio list, and fromJson for a
 * thread's JSON object. name backs the title, and iconUrl backs the cover and image URL aliases,
 * while icon is a separate field. Fields that fromJson does not read keep their Java defaults.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

import org.json.JSONObject;

/**
 * One mix: in the "my audio" list (an official mix or a custom one, with its sync and download
 * state) or attached to a thread (its type, description, price, whether the reader owns it).
 * A thread's mix title is the name, its cover the icon url.
 */
public class MixEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * Separate from iconUrl: setCoverUrl and setImageUrl never touch this field.
	 */
	private String icon;
	private String iconUrl;
	private String mixAudioId;
	private int status;
	private int localStatus;
	private boolean haveLocal;
	private String type;
	private String description;
	private int price;
	private int payType;
	private boolean owned;
	private boolean selected;
	private String previewAudio;

	public int getId() {
		return id;
	}

	/** The DAO reads the id as text. */
	public void setId(String id) {
		// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, so the
		// id must be a plain integer such as "7".
		this.id = Integer.parseInt(id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getMixAudioId() {
		return mixAudioId;
	}

	public void setMixAudioId(String mixAudioId) {
		this.mixAudioId = mixAudioId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLocalStatus() {
		return localStatus;
	}

	public void setLocalStatus(int localStatus) {
		this.localStatus = localStatus;
	}

	public boolean isHaveLocal() {
		return haveLocal;
	}

	public void setHaveLocal(boolean haveLocal) {
		this.haveLocal = haveLocal;
	}

	/**
	 * The int overload that fromJson uses; both setters write the same field.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return name;
	}

	public void setTitle(String title) {
		this.name = title;
	}

	public String getCoverUrl() {
		return iconUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.iconUrl = coverUrl;
	}

	public String getImageUrl() {
		return iconUrl;
	}

	public void setImageUrl(String coverUrl) {
		this.iconUrl = coverUrl;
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
		// optInt returns -1 when "id" is missing or not a number, so -1 here means there is no
		// usable id.
		e.setId(o.optInt("id", -1));
		// Missing text keys become empty strings rather than null, so callers can show them
		// without null checks.
		e.setTitle(o.optString("title", ""));
		e.setType(o.optString("type", ""));
		e.setDescription(o.optString("description", ""));
		e.setCoverUrl(o.optString("cover", ""));
		e.setPrice(o.optInt("price", 0));
		e.setPayType(o.optInt("pay_type", 0));
		// Only a value that reads as true marks the mix owned; a missing key gives false.
		e.setOwned(o.optBoolean("is_owned", false));
		e.setPreviewAudio(o.optString("preview_audio", ""));
		// icon, mixAudioId, status, localStatus, haveLocal and selected are never set here, so
		// they stay null, 0 or false.
		return e;
	}
}
