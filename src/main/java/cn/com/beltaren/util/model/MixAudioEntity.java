/*
 * A serializable custom mix with its list of audio items; title, items and deleted are aliases of
 * name, audios and isDeleted, so either name reads and writes the same field.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;
import java.util.List;

/**
 * A custom mix as the server syncs it (mix_audio_sync with mix_custom and mix_audio_custom).
 * The title is the name, the items the audios, and deleted the is_deleted flag.
 */
public class MixAudioEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The mix id is text here, while MixEntity keeps its own id as an int beside a separate
	 * mixAudioId string.
	 */
	private String mixAudioId;
	private String name;
	private String author;
	private String icon;
	private String iconUrl;
	private String recordDate;
	/**
	 * Kept as an int flag; getDeleted and setDeleted reach this same value.
	 */
	private int isDeleted;
	private int type;
	/**
	 * The setters store the given list itself, not a copy, so later changes the caller makes to it
	 * show here; it stays null until set.
	 */
	private List<MixAudioItem> audios;

	public String getMixAudioId() {
		return mixAudioId;
	}

	public void setMixAudioId(String mixAudioId) {
		this.mixAudioId = mixAudioId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<MixAudioItem> getAudios() {
		return audios;
	}

	public void setAudios(List<MixAudioItem> audios) {
		this.audios = audios;
	}

	public String getTitle() {
		return name;
	}

	public void setTitle(String title) {
		this.name = title;
	}

	/**
	 * Returns icon, not iconUrl; the two are separate fields, and getIconPath has no setter.
	 */
	public String getIconPath() {
		return icon;
	}

	public int getDeleted() {
		return isDeleted;
	}

	public void setDeleted(int deleted) {
		this.isDeleted = deleted;
	}

	public List<MixAudioItem> getItems() {
		return audios;
	}

	public void setItems(List<MixAudioItem> items) {
		this.audios = items;
	}
}
