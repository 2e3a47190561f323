/*
 * A serializable record built for upload, holding the night's id, its start and end as text, and
 * its durations and score as whole numbers.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One night as it is uploaded to QQ Health: sleep id, start and end, and the minutes of each part.
 */
public class QqSleepData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sleepId;
	/**
	 * Start and end stay text; nothing here checks their format or their order.
	 */
	private String startDate;
	private String endDate;
	/**
	 * The setters take any int, so keeping in bed ≥ sleep ≥ deep sleep is up to the code that
	 * fills them.
	 */
	private int inBedTime;
	private int sleepTime;
	private int deepSleepTime;
	/**
	 * The score is stored beside the durations; nothing here computes it from them.
	 */
	private int sleepScore;

	public String getSleepId() {
		return sleepId;
	}

	public void setSleepId(String sleepId) {
		this.sleepId = sleepId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getInBedTime() {
		return inBedTime;
	}

	public void setInBedTime(int inBedTime) {
		this.inBedTime = inBedTime;
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public int getDeepSleepTime() {
		return deepSleepTime;
	}

	public void setDeepSleepTime(int deepSleepTime) {
		this.deepSleepTime = deepSleepTime;
	}

	public int getSleepScore() {
		return sleepScore;
	}

	public void setSleepScore(int sleepScore) {
		this.sleepScore = sleepScore;
	}
}
