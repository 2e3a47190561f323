/*
 * Holds shared playback constants and helpers: the two broadcast actions MusicService listens for,
 * integer playback states, static fields for the current track, and two formatters that turn
 * milliseconds into mm:ss text.
 */
package cn.com.beltaren.main.util.playMusic;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MusicUtil {
	
	public static final String MUSIC_BOX_ACTION = "com.garberia.zzzsleep.MUSICBOX_ACTION";
	public static final String MUSIC_SERVICE_ACTION = "com.garberia.zzzsleep.MUSICSERVICE_ACTION";
	
	public static final int STATE_STOP = 0; // 音乐停止状态
	public static final int STATE_PLAY = 1; // 音乐播放状态
	public static final int STATE_PAUSE = 2;// 音乐暂停状态
	public static final int STATE_HALT = 3;// 音乐停止状态
	
	public static boolean isPlaying = false;
	public static String currentMusicName = "";
	public static String currentMusicPath = "";
	public static String currentMusicUrl = "";
	public static boolean isPaused = false;
	public static int playbackState = STATE_STOP;
	
	// 音乐显示时间转化
	public static String formatMmSs(int Time) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdf.format(Time);
		return sdf.format(Time);
	}

	// 将毫秒转化成时间格式的字符串格式
	public static String formatDuration(int duration) {
		int totalSeconds = duration / 1000;
		int minuteValue = totalSeconds / 60;
		int secondValue = totalSeconds % 60;
		String minute, second, time;
		minute = minuteValue < 10 ? "0" + minuteValue
				: new StringBuilder(String.valueOf(minuteValue)).toString();// 分
		second = secondValue < 10 ? "0" + secondValue
				: new StringBuilder(String.valueOf(secondValue)).toString();// 秒
		time = minute + ":" + second;
		return time;
	}
}
