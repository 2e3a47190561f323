/*
 * Groups one consultation: id, family id, title, description, creation date, attached photos as
 * PhotoEntity objects and the list of ConsultAnswer replies.
 */
package cn.com.beltaren.main.model2;

import java.util.List;

import cn.com.beltaren.community.entity.PhotoEntity;

public class ConsultItem {
	private int id;
	private int familyId;
	private String title;
	private String description;
	/**
	 * Both list fields stay null until their setters run.
	 */
	private List<PhotoEntity> pics;
	private String createdDate;
	private List<ConsultAnswer> answers;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFamilyId() {
		return familyId;
	}
	public void setFamilyId(int familyId) {
		this.familyId = familyId;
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
	
	public List<PhotoEntity> getPics() {
		return pics;
	}
	
	public void setPics (List<PhotoEntity> pics) {
		this.pics = pics;
	}
	
	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	
	public List<ConsultAnswer> getAnswers() {
		return answers;
	}
	
	public void setAnswers(List<ConsultAnswer> answers) {
		this.answers = answers;
	}
	
	@Override
	public String toString() {
		// toString calls toString on pics and answers, so both lists must be set first; a null
		// list throws NullPointerException here, while null strings print as null.
		return
				"[ _id :" + id + 
				",family_id:" + familyId + 
				",title:" + title +
				",description:" + description + 
				",pics:" + pics.toString() +
				",created_date:" + createdDate +
				",answers:" + answers.toString() +
				"]";
	}
}
