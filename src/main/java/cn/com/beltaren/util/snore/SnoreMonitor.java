/*
 * Runs as a singleton background thread that samples the microphone about every 100 ms and feeds
 * each buffer's power value to SnoreAlgorithm. Every two minutes it stores a TurnRecord of the
 * algorithm's counts, checks the smart-wake alarm and optionally saves chart state. The first of
 * those passes also inserts the night's sleep_all summary row. stopMonitoring flushes a pending
 * record and, when chart sync applies, writes the night's snore, breath and turn results into that
 * row and resets chart state. Every row written carries the sleepDate from setSleepDate and the
 * account from the application Config.
 */
package cn.com.beltaren.util.snore;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.util.alarm.AlarmSoundEffect;
import cn.com.beltaren.util.common.AppState;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.dao.PlaylistDao;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.SnoreIfcImpl;
import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.ClearMessagesListener;
import cn.com.beltaren.util.model.TurnRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 监听鼾声的线程，定时保存数据并检查闹钟
 */
public class SnoreMonitor extends Thread {
	// 单例
	private static SnoreMonitor instance = null;

	// 调试用
	private String tag = "SnoreMonitor";
	/**
	 * Debug output: opened by openLogFile, written by writeValue and closed when run exits.
	 */
	private FileOutputStream logStream;

	// 录音类
	private SnoreRecorder recorder;

	// 采样时间
	private int sampleIntervalMs = 100; // 采样时间
	/**
	 * One period drives the save, alarm check and chart save in run; at 100 ms sleeps this is at
	 * most about 1200 sampling passes.
	 */
	private long reportIntervalMs = 1000 * 60 * 2; // 记录时间： 120秒(2分钟)

	// 记录时间
	private long lastTime = System.currentTimeMillis();
	/**
	 * Set true by run and false by stopMonitoring; the loop only notices after finishing its
	 * current pass.
	 */
	private boolean running = false;
	/**
	 * Makes insertSleepRecord happen on the first report of this instance only.
	 */
	private boolean firstRun = true;

	private Context context;
	private Config config;

	// 数据访问接口
	private SnoreIfcImpl snoreDao;// 数据表
	/**
	 * Holds the two-minute TurnRecords; checkAlarm reads them back for the wake decision.
	 */
	private MendaleSleepIfcImpl sleepDao;// 数据表

	// 缓冲区
	private int bufferLength;// 缓冲区数组长度
	/**
	 * Sized to AudioRecord's minimum buffer size and reused by every read.
	 */
	private short[] buffer; // 缓冲区

	// 鼾声值数组
	private List<Double> snoreValues;

	// 算法
	private SnoreAlgorithm counter;

	// 闹钟标记
	private boolean alarmFired = false;
	private boolean alarmEnabled = false;
	/**
	 * Left null unless the alarm lead time is non-zero, and checkAlarm does nothing while it is
	 * null.
	 */
	private Calendar alarmTime;
	private int alarmHour;
	private int alarmMinute;

	private String sleepDate;
	/**
	 * Used as both operator id and device id in the summary row.
	 */
	private String deviceId;

	/**
	 * 私有构造方法
	 */
	private SnoreMonitor() {

	}

	/**
	 * 私有构造方法
	 * 
	 * @param context
	 */
	private SnoreMonitor(Context context) {
		// 初始化值
		this.context = context;
		// The application object must be a Config, or this cast throws.
		config = (Config) context.getApplicationContext();
		snoreDao = new SnoreIfcImpl(context);
		sleepDao = new MendaleSleepIfcImpl(context);

		// 缓冲区
		bufferLength = SnoreRecorder.getBufferSize();
		buffer = new short[bufferLength];

		// 算法
		snoreValues = new ArrayList<Double>();
		counter = new SnoreAlgorithm();

		deviceId = TextFormatUtil.getDeviceId();

		// alarm
		loadAlarmSettings();
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return SnoreMonitor
	 */
	public static SnoreMonitor getInstance(Context context) {
		// Double-checked creation; the context only matters on the first call, and later calls
		// return the existing monitor whatever context they pass.
		if (instance == null) {
			synchronized (SnoreMonitor.class) {
				if (instance == null) {
					instance = new SnoreMonitor(context);
				}
			}
		}
		return instance;
	}

	/**
	 * load alarm settings
	 */
	private void loadAlarmSettings() {
		alarmEnabled = UserData.isSmartWakeEnabled(context);// 加载闹钟开关设置
		// Smart wake counts as on only when the main alarm switch is on too.
		if (!UserData.isAlarmEnabled(context)) {
			alarmEnabled = false;
		}
		alarmHour = UserData.getAlarmHour(context);// 加载闹钟小时设置
		alarmMinute = UserData.getAlarmMinute(context);// 加载闹钟分钟设置

		// With a lead of zero, alarmTime stays null and the hour and minute keep their stored
		// values.
		int soundeffectTime = new AlarmSoundEffect().getLeadMinutes(context);
		if (soundeffectTime != 0) {
			// The alarm's next time of day after the night starts, less the lead minutes: a night
			// started at 23:00 with 06:45 and 10 lead minutes wakes from 06:35 the next morning.
			alarmTime = Calendar.getInstance();
			alarmTime.set(alarmTime.get(Calendar.YEAR), alarmTime.get(Calendar.MONTH), alarmTime.get(Calendar.DATE), alarmHour, alarmMinute, 0);
			if (alarmTime.before(Calendar.getInstance())) alarmTime.add(Calendar.DATE, 1);
			alarmTime.add(Calendar.MINUTE, -soundeffectTime);
			alarmHour = alarmTime.get(Calendar.HOUR_OF_DAY);// 提前后的小时
			alarmMinute = alarmTime.get(Calendar.MINUTE);// 提前后的分钟
		}
	}

	/**
	 * 检查闹钟时间
	 */
	private void checkAlarm() {
		if (alarmEnabled) {
			if (!alarmFired) {// 未发送过闹钟
				if (alarmTime != null) {
					// 比较时间 (the time of day on the night's date: 06:35 is reached at 07:10)
					if (!Calendar.getInstance().before(alarmTime)) {
						// Gated by a shared flag set outside this class.
						if (AppState.alarmReady) {
							List<TurnRecord> rc = sleepDao.findBySleepDate(sleepDate, config
									.getAccountId());// 当前体动记录数据
							// If the movement records don't allow waking yet, nothing is sent and
							// the check repeats at the next two-minute report.
							boolean canwakeup = counter.canWakeUp(rc);// 是否符合唤醒条件
							if (canwakeup) {
								sendAlarm();
								// Set only after sending, so the broadcast goes out at most once
								// per monitor instance.
								alarmFired = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 发送闹钟广播
	 */
	private void sendAlarm() {
		Log.d(tag, "sendAlarm");
		Intent intent = new Intent();
		intent.setAction(AppConfig.ACTION_CALL_ALARM);
		// Restricts delivery to receivers in this app's own package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * setter
	 * 
	 * @param sleepDate
	 */
	public void setSleepDate(String sleepDate) {
		this.sleepDate = sleepDate;
	}

	@Override
	public void run() {
		// Reset here so the first report comes two minutes after start, not after construction.
		lastTime = System.currentTimeMillis();
		running = true;
		recorder = SnoreRecorder.getInstance();
		recorder.startRecording();
		// 初始化算法(每次开始监测都要初始化)
		counter.reset();
		// The mode is read once per run; changes during monitoring don't reach the algorithm.
		int mode = UserData.getMonitorMode(context);
		counter.setMode(mode);
		// 载入图表数据
		counter.loadData(context);
		while (running) {
			try {
				if (recorder != null) {
					// 每2分钟保存一次数据并检查闹钟
					if (System.currentTimeMillis() - lastTime >= reportIntervalMs) {
						// 第一次先插入到sleep_all表
						if (firstRun) {
							insertSleepRecord();
						}
						firstRun = false;
						// 保存这2分钟的记录
						saveRecord();
						// Measured from the end of the save, so each period also includes the time
						// the save and alarm check took.
						lastTime = System.currentTimeMillis();
						checkAlarm();// 检查报警时间
						/**
						 * 模式不为1且开启了图表保存时，每隔2分钟保存图表信息
						 */
						if (needsUpload()) {
							// save
							counter.saveData(context);
						}
					}
					// 读取声音数据
					final int n = recorder.readSamples(buffer, 0, bufferLength);
					final double v = DecibelUtil.computePower(buffer, n);
					// 计算鼾声
					counter.calculateSnore(v, System.currentTimeMillis());
					sleep(sampleIntervalMs);
				} else {
					// Rebuilds the recorder and buffer if they were cleared while the loop is
					// still running.
					recorder = SnoreRecorder.getInstance();
					recorder.startRecording();
					buffer = new short[bufferLength];
				}
			} catch (Exception e) {

				// Every exception, including an interrupt during sleep, is only logged; the loop
				// ends only when running becomes false.
				e.printStackTrace();
			}
		}

		// 释放资源
		if (recorder != null) {
			// SnoreRecorder.release also clears its singleton, so the next getInstance builds a
			// new AudioRecord.
			recorder.release();
			recorder = null;
		}

		try {
			if (logStream != null) {
				logStream.close();
				logStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 线程结束
		Log.e(tag, "Thread End");
	}

	public boolean isRunning() {
		return running;
	}

	// dbg
	private void openLogFile() {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			Date currTime = new Date();
			String strDate = f.format(currTime);
			File fTarget = new File(
					Environment.getExternalStorageDirectory() + "/ome/snore"
							+ strDate + ".txt");
			if (!fTarget.exists()) {
				File dir = new File(fTarget.getParent());
				dir.mkdirs();
				try {
					fTarget.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			logStream = new FileOutputStream(fTarget);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void writeValue(double v) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HHmmss");
		Date currTime = new Date();
		String strTime = f.format(currTime);

		// Each value becomes one line such as {"d":"<yyyyMMdd-HHmmss>","v":<value>}, followed by a
		// space and a newline.
		String str = "{\"d\":\"" + strTime + "\",\"v\":" + Double.toString(v)
				+ "},";

		try {
			logStream.write(str.getBytes());
			logStream.write(' ');
			logStream.write('\n');
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// dbg end

	/**
	 * 强制停止监测
	 */
	public void stopMonitoring() {
		// Works only once; running is cleared first so the thread's loop exits, then the final
		// flush runs on the caller's thread.
		if (running) {
			running = false;
			if (snoreValues != null && snoreValues.size() != 0) {
				// 保存数据
				saveRecord();
			}

			// 保存图表信息
			if (needsUpload()) {
				// 更新睡眠结果
				reportSleepResult();
				// 重置图表数据
				resetSleepState();
			}

		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Stops monitoring before dropping the recorder, so the last record and results are
		// written first.
		stopMonitoring();

		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		buffer = null;

		if (snoreValues != null) {
			snoreValues.clear();
			snoreValues = null;
		}
		// Lets the next getInstance build a fresh monitor, since a Thread can be started only
		// once.
		instance = null;
	}

	/**
	 * 保存这2分钟的记录
	 */
	private void saveRecord() {
		TimeUtil.setTime(null);
		// Folds the collected values into the counts read below, using the sampling interval as
		// each value's duration.
		counter.sumSnoreDb(snoreValues, sampleIntervalMs);
		TurnRecord rc = new TurnRecord();
		rc.setAccountId(config.getAccountId()); // 账户id
		rc.setSleepDate(sleepDate); // 睡眠时间
		rc.setActCount(counter.getActCount()); // 动作次数
		rc.setTurnCount(counter.getTurnCount()); // 体动次数
		rc.setTime(TextFormatUtil.getCurrentTime()); // 获取当前时间
		rc.setState(0);
		rc.setLevel(0.0F);
		// These rows are what checkAlarm and reportSleepResult later read back by sleepDate and
		// account.
		sleepDao.insert(rc);

		Log.d("test", "每2分钟时插入snore表的动作次数" + counter.getActCount());
		// 清除鼾声值
		if (snoreValues != null) {
			snoreValues.clear();
		}
		// 清除体动次数
		counter.resetTurnCount();
	}

	/**
	 * 插入到sleep_all表(每次开始睡眠只插入一次)
	 */
	private void insertSleepRecord() {
		MendaleSleepAllIfcImpl sleepAllDao = new MendaleSleepAllIfcImpl(context);
		String remark = context.getResources().getString(R.string.remark_none);
		// 拼接备注
		if (UserData.isRemarkEnabled(context) && AppConfig.selectedRemarks != null) {
			// Selected remarks are joined with single spaces, e.g. ["A","B","C"] becomes "A B C";
			// an empty list keeps the default remark.
			for (int i = 0; i < AppConfig.selectedRemarks.size(); i++) {
				if (i == 0) {
					remark = AppConfig.selectedRemarks.get(i);
				} else {
					remark = remark + " " + AppConfig.selectedRemarks.get(i);
				}
			}
		}
		Log.e(tag, "notifyInsertBy2minData::remark::" + remark);
		Log.e("insertToSleepinFirst", "Medix_Pub_Sync_Sleep::start");
		ClearMessagesListener sleep_all = new ClearMessagesListener();
		sleep_all.setAccountId(config.getAccountId());// 账户id
		sleep_all.setSleepDate(sleepDate);// 睡眠时间
		sleep_all.setSleepState(0);// 睡眠状态
		sleep_all.setEfficiency(0);// 睡眠效率
		sleep_all.setRemark(remark);// 备注
		// Stage -1, with state and efficiency 0, serves as the placeholder until reportSleepResult
		// updates the row.
		sleep_all.setStage(-1);// 睡眠分期
		sleep_all.setOperatorId(deviceId);// 操作id
		sleep_all.setDeviceId(deviceId);// 设备id
		sleep_all.setUploadIds(0);// 上传的ids
		sleep_all.setModel(Build.MODEL);
		sleep_all.setMode(UserData.getMonitorMode(context));

		sleepAllDao.insert(sleep_all);// 插入数据

		// 已完成数据插入
		AppState.currentSleepDate = sleepDate;
		Log.v("insertToSleepinFirst", "Medix_Pub_Sync_Sleep::end");
	}

	/**
	 * 更新sleep_all表
	 */
	private void reportSleepResult() {
		int sleepTime = 0;
		MendaleSleepAllIfcImpl sleepAllDao = new MendaleSleepAllIfcImpl(context);
		MendaleSleepIfcImpl mendaleSleepDao = new MendaleSleepIfcImpl(context);
		// 修改总的信息
		int snoreTime = counter.getSnoreMinutes();
		int snoreFrequent = counter.getSnoreCount();
		int breathRate = counter.getBreathRate();
		int trunCount = 0;
		Log.e(tag, "结果报告修改鼾声 ----");

		List<TurnRecord> sleepMinutes = mendaleSleepDao.findBySleepDate(sleepDate, config
				.getAccountId());
		int minutes = sleepMinutes.size();
		if (minutes != 0) {
			// Time in bed is the span from the first stored record's time to the last one's; with
			// no records it stays 0.
			sleepTime = TimeUtil.minutesBetween(sleepMinutes.get(0)
					.getTime(), sleepMinutes.get(minutes - 1).getTime());
			Log.e(tag, "开始时间  ----" + sleepMinutes.get(0).getTime());
			Log.e(tag, "结束时间  ----" + sleepMinutes.get(minutes - 1).getTime());
			// Sum of per-record active counts, used below as the fallback turn count.
			for (int i = 0; i < minutes; i++) {
				int activeCount = sleepMinutes.get(i).getActiveCount();
				trunCount = trunCount + activeCount;
			}
		}
		// 睡觉的时间,以小时为单位进行对齐
		Log.e(tag, "在床时间  ----" + sleepTime);
		// 不足一小时的部分向上取整
		int sleepHour = (sleepTime / 60) + 1;
		// Even exact hours round up: 430 minutes gives 7+1 = 8 hours, so the cap is 96 and the
		// minimum 16; 0 minutes gives a cap of 12 and a minimum of 2.
		int hourMax = sleepHour * 12;
		int turnCount = counter.getSnore2TurnCount();
		// 体动次数低于下限时，改用记录中累计的动作次数
		int turnCountMin = sleepHour * 2;
		if (turnCount < turnCountMin) {
			Log.e(tag, "trunCount < turnCountMin " + trunCount);
			turnCount = trunCount;
		}
		// 超过上限时按0.8逐步缩减
		while (turnCount > hourMax) {
			// E.g. 150 becomes 120, then 96, which no longer exceeds a cap of 96, so the loop
			// stops.
			turnCount = (int) (turnCount * (0.8));
		}

		// Snore minutes, snore count and breath rate are taken as the algorithm reports them; only
		// the turn count is adjusted.
		sleepAllDao.updateResult(sleepDate, config.getAccountId(), snoreTime,
				snoreFrequent, breathRate, counter.getSnore2ActCount(), turnCount);// 修改sleep_all表

	}

	/**
	 * 是否需要保存图表数据
	 * 
	 * @return
	 */
	private boolean needsUpload() {
		// Read from UserData on every call, so a setting change takes effect at the next report or
		// at stop.
		return UserData.getMonitorMode(context) != 1
				&& UserData.isChartSyncEnabled(context);
	}

	/**
	 * 重置睡眠图表数据
	 */
	private void resetSleepState() {
		// Clears the saved chart state, keeping SnoreAlgorithm's randomLevel as its level value.
		UserData.saveChartState(context, 0L, 0,
				SnoreAlgorithm.randomLevel, 0, 0);
	}

}
