/*
 * A serializable summary of one night, with plain accessors for durations, counts, snoring and
 * sync flags. getId and getStartTime are read-only aliases of sleepId and startDate, and getDate
 * cuts the start text down to its day part.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One night (a Medix_Pub_Sync_Sleep row): the synced summary, or a night monitored here.
 * The id sent with a post is the sleep id; the date is the day the night started.
 */
public class SleepSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberId;
	private String sleepId;
	private int inBedTime;
	private int sleepTime;
	private int deepSleepTime;
	private int turnCount;
	private int sleepScore;
	private String remark;
	private int wakeupState;
	private String startDate;
	private String endDate;
	/**
	 * deleted and qqHealth are int flags; nothing here limits them to 0 or 1.
	 */
	private int deleted;
	private int qqHealth;
	private String deviceName;
	private int sourceType;
	/**
	 * Snore duration, snore count and breath rate are plain ints; no unit conversion happens here.
	 */
	private int snoreDuration;
	private int snoreCount;
	private int breathRate;
	private String dataPath; // chart data file of the night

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

	public int getTurnCount() {
		return turnCount;
	}

	public void setTurnCount(int turnCount) {
		this.turnCount = turnCount;
	}

	public int getSleepScore() {
		return sleepScore;
	}

	public void setSleepScore(int sleepScore) {
		this.sleepScore = sleepScore;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getWakeupState() {
		return wakeupState;
	}

	public void setWakeupState(int wakeupState) {
		this.wakeupState = wakeupState;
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

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getQqHealth() {
		return qqHealth;
	}

	public void setQqHealth(int qqHealth) {
		this.qqHealth = qqHealth;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSnoreDuration() {
		return snoreDuration;
	}

	public void setSnoreDuration(int snoreDuration) {
		this.snoreDuration = snoreDuration;
	}

	public int getSnoreCount() {
		return snoreCount;
	}

	public void setSnoreCount(int snoreCount) {
		this.snoreCount = snoreCount;
	}

	public int getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(int breathRate) {
		this.breathRate = breathRate;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public String getId() {
		// Same value as getSleepId; there is no separate id field.
		return sleepId;
	}

	public String getStartTime() {
		// Returns the full start text with its time, unlike getDate.
		return startDate;
	}

	/**
	 * The day the night started, yyyy-MM-dd.
	 */
	public String getDate() {
		// Only text longer than ten characters is cut, so a start of the form yyyy-MM-dd HH:mm:ss
		// (19 characters) yields its first ten.
		if (startDate != null && startDate.length() > 10) {
			// substring keeps characters 0 to 9, which is the yyyy-MM-dd part when the text begins
			// with it.
			return startDate.substring(0, 10);
		}
		// Text of ten characters or fewer comes back whole, and a null start returns null.
		return startDate;
	}
}
