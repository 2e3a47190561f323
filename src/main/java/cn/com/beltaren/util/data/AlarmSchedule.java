/*
 * A plain holder that links a schedule row to its alarm through alarmId; days is an opaque string,
 * and nothing here parses or checks it.
 */
package cn.com.beltaren.util.data;


/**
 * When a stored alarm rings: the alarm id and the days of the week.
 */
public class AlarmSchedule {

	private int id;
	private int alarmId;
	private String days;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}
}
