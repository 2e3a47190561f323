/*
 * A plain holder for one schedule entry of a mix; time is a free string that this class never
 * parses or checks.
 */
package cn.com.beltaren.util.data;


/**
 * A schedule entry of a mix.
 */
public class ScheduleEntry {

	private int id;
	private int mixId;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMixId() {
		return mixId;
	}

	public void setMixId(int mixId) {
		this.mixId = mixId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
