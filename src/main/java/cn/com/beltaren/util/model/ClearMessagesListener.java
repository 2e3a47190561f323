/*
 * A mutable record of one night's opening sleep row, made only of getters and setters, with no
 * listener or callback code. It does not implement Serializable, unlike most of the models beside
 * it, so it cannot go into an Intent or Bundle as a Serializable extra.
 */
package cn.com.beltaren.util.model;


/**
 * The row a monitored night starts with in the sleep table (sleep_all): account, sleep date, state,
 * remark, device and monitor mode.
 */
public class ClearMessagesListener {

	private int accountId;
	/**
	 * The date stays text; nothing here parses it or checks its format.
	 */
	private String sleepDate;
	private int sleepState;
	private int efficiency;
	private String remark;
	private int stage;
	private String operatorId;
	private String deviceId;
	private int uploadIds;
	/**
	 * model is text and mode is an int; they are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	private String model;
	private int mode;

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

	public int getSleepState() {
		return sleepState;
	}

	public void setSleepState(int sleepState) {
		this.sleepState = sleepState;
	}

	public int getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(int efficiency) {
		this.efficiency = efficiency;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getUploadIds() {
		return uploadIds;
	}

	public void setUploadIds(int uploadIds) {
		this.uploadIds = uploadIds;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
