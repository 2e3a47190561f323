/*
 * Holds one charging-state text taken from a battery broadcast.
 */
package cn.com.beltaren.util.battery;

/**
 * Charging state taken from the ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryInfo {
	/** "充电中" charging, "电量已满" full, "放电中" discharging, "未充电" not charging, "Unknown" */
	private String status;

	public BatteryInfo(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
