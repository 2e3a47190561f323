/*
 * A serializable snore block tied to its night by sleepId, with its levels, counts, date and flags
 * held as plain fields.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One snore sample block of a night (Medix_Pub_Sync_Snore).
 */
public class SnoreRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sleepId;
	private String snoreId;
	/**
	 * Decibels are held as text; nothing here parses them or checks them against sampleCount.
	 */
	private String decibels;
	private int sampleCount;
	private int snoreCount;
	/**
	 * The record date is text, and no format is enforced.
	 */
	private String recordDate;
	/**
	 * An int flag with no range check; any value the caller sets is kept.
	 */
	private int deleted;
	private String remark;
	/**
	 * extra is free text; nothing here gives it a structure.
	 */
	private String extra;

	public String getSleepId() {
		return sleepId;
	}

	public void setSleepId(String sleepId) {
		this.sleepId = sleepId;
	}

	public String getSnoreId() {
		return snoreId;
	}

	public void setSnoreId(String snoreId) {
		this.snoreId = snoreId;
	}

	public String getDecibels() {
		return decibels;
	}

	public void setDecibels(String decibels) {
		this.decibels = decibels;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public int getSnoreCount() {
		return snoreCount;
	}

	public void setSnoreCount(int snoreCount) {
		this.snoreCount = snoreCount;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
