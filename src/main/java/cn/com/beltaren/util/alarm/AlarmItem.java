/*
 * An alarm as the alarm screens list it: its id, its time as text and whether it is on.
 */
package cn.com.beltaren.util.alarm;


/**
 * An alarm as the alarm screens list it: id, time text and whether it is on.
 */
public class AlarmItem {

	private int id;
	private String time;
	private boolean enabled;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
