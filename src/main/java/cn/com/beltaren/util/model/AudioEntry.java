/*
 * Holds one audio track as a Serializable value object. It is either filled field by field through
 * its setters, or built from a Bundle of media columns for a track found on the device. The Bundle
 * constructor marks the entry with type 0 and status 1 and gives it a newly generated localId,
 * leaving id and audioId at 0.
 */
package cn.com.beltaren.util.model;

import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.beltaren.util.data.TextFormatUtil;

import java.io.Serializable;

public class AudioEntry implements Serializable {

	/**
	 * Kept fixed at 1, so entries serialized before a field is added still deserialize, with the
	 * added field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	private int id; // ID
	private String name;// 音频名称
	private String singer;// 演唱者
	private String size;// 大小
	private int type;// 类型
	private String path;// 路径
	private String introduce;// 介绍
	private String icon;// 图标
	private int audioId; // 音頻ID
	private String localId;
	private String album;
	private String memberId;
	private int status;
	private String url;
	private String tag;
	

	public AudioEntry() {
		super();
	}

	/**
	 * Reads title, artist and album by those literal keys and the path by MediaStore's DATA column
	 * name; a key missing from the Bundle leaves that field null, and size, icon, url, memberId
	 * and tag stay unset.
	 */
	public AudioEntry(Bundle content) {
		super();
		this.name = content.getString("title");
		this.singer = content.getString("artist");
		this.album = content.getString("album");
		this.path = content.getString(MediaStore.MediaColumns.DATA);
		this.type = 0;// 本地
		this.status = 1;
		this.localId = TextFormatUtil.newLocalId();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
	
	/**
	 * The text is labelled Song and leaves out album and tag, so those two fields never appear in
	 * log lines built from it, such as the per-song log in AccountSync.
	 */
	@Override
	public String toString() {
		return "Song [id=" + id + ", name=" + name + ", singer=" + singer
				+ ", size=" + size + ", type=" + type + ", path=" + path
				+ ", introduce=" + introduce + ", icon=" + icon + ", audioId="
				+ audioId + ", localId=" + localId + ", memberid=" + memberId
				+ ", status=" + status + ", url=" + url + "]";
	}


}
