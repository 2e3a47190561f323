package cn.com.beltaren.util.common;

import java.util.List;

/**
 * 监测过程中的运行状态。
 */
public class AppState {

	/** 本次监测选中的睡前备注 */
	public static List<String> remarks;
	/** 锁屏已打开且本次监测设了闹钟（LockActivity_new 设置，长按解锁结束时清除），此时才发出和响起闹钟 */
	public static boolean alarmReady;
	/** 本次监测写入 sleep_all 的睡眠日期 */
	public static String currentSleepDate;
}
