/*
 * A serializable per-interval record of activity and turn counts, with getActiveCount and
 * getRecordDate as read-only aliases of actCount and time.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * The movement counts of two minutes of a monitored night (Medix_Pub_Sync_SleepDetail).
 */
public class TurnRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private int accountId;
	private String sleepDate;
	private int actCount;
	private int turnCount;
	private String time; // when the two minutes ended
	/**
	 * An int code with no range check here.
	 */
	private int state;
	/**
	 * A float, unlike the int counts beside it, so fractional levels are kept.
	 */
	private float level;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getSleepDate() {
		return sleepDate;
	}

	public void setSleepDate(String sleepDate) {
		this.sleepDate = sleepDate;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public int getActiveCount() {
		return actCount;
	}

	public String getRecordDate() {
		// Returns the interval's end time, not sleepDate; the two are separate text fields.
		return time;
	}
}
