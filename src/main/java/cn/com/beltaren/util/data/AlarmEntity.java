/*
 * A plain holder for an alarm row with no logic; hour and minute are kept as given, and nothing
 * here checks their ranges.
 */
package cn.com.beltaren.util.data;


/**
 * A stored alarm: its id, name, time and whether it is on.
 */
public class AlarmEntity {

	private int id;
	private String name;
	private int hour;
	private int minute;
	private boolean enabled;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
