/*
 * Holds a summary row for one consultation: record and family ids, a state code, title,
 * description, creation and update dates, summary text, a resolved flag, reply and view counters,
 * the doctor's name and avatar URL, and a list of PhotoItem images. Only accessors are defined,
 * and no field is derived from another.
 */
package cn.com.beltaren.main.model2;

import java.util.List;

public class ConsultRecord {
	private int recordId;
	private int familyId;
	/**
	 * An int code passed through unchanged; nothing here limits its range.
	 */
	private int state;
	private String title;
	private String description;
	private String createdDate;
	private String updatedDate;
	private String summary;
	/**
	 * Starts false, like any boolean field.
	 */
	private boolean resolved;
	/**
	 * Both counters start at 0 and are stored as given, with no check against negatives.
	 */
	private int replyCount;
	private int viewCount;
	private String avatarUrl;
	private String doctorName;
	/**
	 * Null until setPhotos runs; the list is stored by reference, so later changes the caller
	 * makes to it show through.
	 */
	private List<PhotoItem> photos;
	
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public int getFamilyId() {
		return familyId;
	}
	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getUpdatedDate() {
		return updatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public boolean isResolved() {
		return resolved;
	}
	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public List<PhotoItem> getPhotos() {
		return photos;
	}
	public void setPhotos(List<PhotoItem> photos) {
		this.photos = photos;
	}
	
}
