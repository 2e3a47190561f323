/*
 * Holds one record: ids, a sort key, a patient name, a year, month and day, a status code,
 * diagnosis, treatment, remarks, advice, a creation string and three counters. Besides the plain
 * accessors, getId, getTitle, getAuthor, getBuyCount, getLikeCount, getImageUrl and getLabels
 * return existing fields under other names. Both sets of getters read the same storage, so one
 * setter changes what both report.
 */
package cn.com.beltaren.main.model2;

public class MusicItem {
	 
	private int recordId;
	/**
	 * MedicalRecordComparator compares this by absolute value, so a negative key sorts like its
	 * positive counterpart.
	 */
	private int sortKey;
	private int doctorId;
	private String patientName;
	
	private int year;
	private int month;
	private int day;
	
	private int status;
	private String diagnosis;
	private String treatment;
	private String remarks;
	private String advice;
	private String createdAt;
	private int visitCount;
	private int followUpCount;
	private int costCents;
	
	
	
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public int getSortKey() {
		return sortKey;
	}
	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getTreatment() {
		return treatment;
	}
	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public int getVisitCount() {
		return visitCount;
	}
	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}
	public int getFollowUpCount() {
		return followUpCount;
	}
	public void setFollowUpCount(int followUpCount) {
		this.followUpCount = followUpCount;
	}
	public int getCostCents() {
		return costCents;
	}
	public void setCostCents(int costCents) {
		this.costCents = costCents;
	}

	/*
	 * The featured-audio list reads the same record under its course names (see
	 * AccountSync.parseCourseList): id, title, author, buy_count, like_count, small_map and
	 * class_name as the row's tags.
	 */

	public int getId() {
		// Returns recordId, so setRecordId changes this value too.
		return recordId;
	}
	public String getTitle() {
		// The title is the patientName field.
		return patientName;
	}
	public String getAuthor() {
		// The author is the treatment field.
		return treatment;
	}
	public int getBuyCount() {
		// The buy count comes from month and the like count, below, from day.
		return month;
	}
	public int getLikeCount() {
		return day;
	}
	public String getImageUrl() {
		// The image URL is the createdAt string.
		return createdAt;
	}
	/** Comma-separated tags shown on the list row. */
	public String getLabels() {
		// Returns the diagnosis string whole; any splitting is left to the caller.
		return diagnosis;
	}
	
	
	
}
