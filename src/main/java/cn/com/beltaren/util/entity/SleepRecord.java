/*
 * Holds one detail row as plain fields behind getters and setters, with no checks or derived
 * values. IDs and the date are strings, the counts are ints and the quality is a float. Being
 * Serializable with a fixed serialVersionUID, it can be passed as a Bundle extra through Java
 * serialization.
 */
package cn.com.beltaren.util.entity;


import java.io.Serializable;

/**
 * One synced detail row of a night (Medix_Pub_Sync_SleepDetail): the counts of one sample block.
 */
public class SleepRecord implements Serializable {

	/**
	 * Stays fixed so serialized copies remain readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String memberId;
	private String sleepId;
	private String sleepDetailId;
	private int sampleCount;
	private int actCount;
	private int turnCount;
	private float sleepQuality;
	private String recordDate;
	/**
	 * A plain int flag; this class gives it no meaning beyond what callers store.
	 */
	private int deleted;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSleepId() {
		return sleepId;
	}

	public void setSleepId(String sleepId) {
		this.sleepId = sleepId;
	}

	public String getSleepDetailId() {
		return sleepDetailId;
	}

	public void setSleepDetailId(String sleepDetailId) {
		this.sleepDetailId = sleepDetailId;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public int getActCount() {
		return actCount;
	}

	public void setActCount(int actCount) {
		this.actCount = actCount;
	}

	public int getTurnCount() {
		return turnCount;
	}

	public void setTurnCount(int turnCount) {
		this.turnCount = turnCount;
	}

	public float getSleepQuality() {
		return sleepQuality;
	}

	public void setSleepQuality(float sleepQuality) {
		this.sleepQuality = sleepQuality;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
