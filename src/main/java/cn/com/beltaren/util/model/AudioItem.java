/*
 * A serializable row of audio data with plain accessors, plus alias getters that let list and
 * player code read the same fields under other names. The status doubles as the download state,
 * the icon serves as both image and cover, and the row id and audio id supply the music id and the
 * key.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One audio of the audio_featured table (also a row of the play and download lists).
 * The title is the name, the image the icon, and the music id the row id as text (the id My audio
 * saves as the playing music id).
 */
public class AudioItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int audioId;
	private String author;
	private String icon;
	private String localId;
	private String memberId;
	private String name;
	private String nameEn;
	private String path;
	private int status;
	private int type;
	private String url;
	private int mixId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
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

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMixId() {
		return mixId;
	}

	public void setMixId(int mixId) {
		this.mixId = mixId;
	}

	/** The download status (3 downloaded, 4 failed or missing, 5 downloading, 10 waiting) is the status. */
	public void setState(int state) {
		// Writes the same field as setStatus, so the two setters are interchangeable and the last
		// call wins.
		this.status = state;
	}

	public int getDownloadState() {
		return status;
	}

	public String getTitle() {
		return name;
	}

	public String getImageUrl() {
		return icon;
	}

	public String getCoverUrl() {
		return icon;
	}

	public String getMusicId() {
		// String.valueOf gives the decimal text of the row id, so id 42 yields "42" and an unset
		// id yields "0".
		return String.valueOf(id);
	}

	public int getKey() {
		// Returns the audio id, not the row id that getId and getMusicId use.
		return audioId;
	}

	/** The downloaded file: path when set, else the url (the download names the file after its last segment). */
	public String getLocalPath() {
		// Only a null path falls back to the url; an empty path string is still returned, and if
		// both are null the result is null.
		return path != null ? path : url;
	}
}
