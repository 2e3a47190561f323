/*
 * Detects snoring from a stream of timed decibel readings and turns stored per-interval counts
 * into a sleep-stage chart. Callers feed readings one at a time to calculateSnore, which smooths
 * them over a five-reading window and passes each smoothed point to compareDb. compareDb tracks
 * loud peaks against a drifting baseline and, in shared fields, counts snores, actions and turns
 * and follows a breath rate. reset clears the snore chain between saves, and saveData and loadData
 * move the nightly totals through UserData. handleData or handleData2 then merge records, label
 * each merged point deep, shallow or awake, and fill the fields the getters return.
 */
package cn.com.beltaren.util.snore;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.SnoreRecord;
import cn.com.beltaren.util.model.TurnRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnoreAlgorithm {

	/**
	 * randomLevel picks one of these once, when the class loads, so every instance starts
	 * breathRate from that same value until loadData overwrites it.
	 */
	private static final float[] levels = { 14.0f, 15.0f, 16.0f };
	
	public static final float randomLevel = levels[new Random().nextInt(levels.length)];

	// --------------------------------------------------------这是呼吸检测算法部分-----------------------------------------

	// 模式一
	private final int levelOne = 1;
	// 模式二
	private final int levelTwo = 2;
	// 模式三
	private final int levelThree = 3;
	// 模式四
	private final int levelFour = 4;
	// 模式 -1未初始化
	private int mode = -1;

	// 分贝量（0-120分贝）: 某2分钟的decibels累加
	private double dbSum2min = 0;

	// 一晚上的鼾声次数,结合时长，可以一小时会鼾几次的平均数
	private int snoreCount = 0;

	// 2分钟统计一次，无动作时长超过2000毫秒,则认为是动作一次
	private int actCount = 0;
	// 记录动作的触发时间
	private long lastActTime = 0;

	// 分贝阈值，超过阈值判定为打鼾
	private int threshold = 20;
	// 两次打鼾最小间隔时间(ms)
	private final int minPeriodMs = 2800;
	/**
	 * Upper bound on the gap between the loudest moments of two peaks. It is also the age after
	 * which stored peak ends are dropped, and, times five, the longest span a snore train may
	 * cover.
	 */
	private final int maxPeriodMs = 6000;
	// 波峰时长超过此值(ms)时判定为翻身
	private final int windowMs = 4000;
	// 分贝上涨的系数
	private float coefficient = 4;
	// 一个小波段，超过多少次，判定为鼾声周期(次) 计算鼾声次数时的变量因子
	private final int minCount = 5;
	// 计算梯度时的变量，分贝值的滑动平均
	private float compareAvg = 18f;
	// 一段时间内，分贝值的平均窗口大小
	private int windowSize = 5;
	// 一个计算打鼾次数时的变量
	private long lastPeakStart = 0;
	/**
	 * Set when a quiet point follows a peak; this value is what peakTimes stores, and minus
	 * lastPeakStart it gives the peak's duration.
	 */
	private long lastPeakEnd = 0;
	// 翻身次数统计的变量
	private int turnAroundCount = 0;
	// 2分钟统计一次的翻身次数
	private int turnCount2min = 0;
	// 最低值分贝
	private double lowDb = 40;
	// 平均值分贝，重心靠近最低点
	private double avgDb = 40;
	// 最低值分贝
	private double minDb = 40;

	/**
	 * Deviation of the previous smoothed point above avgDb; when it exceeds coefficient, the
	 * previous point was inside a peak and the current quiet point closes it.
	 */
	private double lastCompareDb = 0;
	// 最后一次鼾声的时间
	private long lastBreathTime = 0;
	// 鼾声周期计数
	private int cycleCount = 0;
	// 一晚上的鼾声时长，结合次数，可以算出分析打鼾时长
	private long snoreDurationMs = 0;
	// 鼾声周期
	private List<Long> peakTimes = new ArrayList<Long>();

	// 计算窗口平均值用的分贝与时间
	private List<Double> dbWindow = new ArrayList<Double>();
	/**
	 * Parallel to dbWindow: entry k holds the time of reading k, and both lists are appended and
	 * trimmed together.
	 */
	private List<Long> timeWindow = new ArrayList<Long>();

	// 鼾声中间的动作次数
	private int snore2ActCount = 0;
	// 波峰时长过长判定为翻身的次数
	private int snore2TurnCount = 0;
	// 最后翻身的时间
	private long lastTurnTime = 0;

	// 鼾声呼吸频率
	private float breathRate = randomLevel;

	// 记录大周期的峰值时间，计算呼吸频率用的
	private double maxLoudDb = 0;
	/**
	 * Time of maxLoudDb within the current peak; the gap between successive values decides whether
	 * two peaks belong to one snore train. Both are zeroed after every quiet point.
	 */
	private long maxLoudTime = 0;
	// 记录大周期的开始时间，计算呼吸频率用的
	private long lastPeriodStart = 0;

	// 最终所求的鼾声时间单元里鼾声值，其合并点的值
	private int[] mergedSnoreCounts;

	// 分析完成后，几个时间单元合并成一个点
	private int mergeCount = 5;
	/**
	 * Number of records in the final, partial merged point; 0 when the records divide evenly.
	 */
	private int mergeSurplus = 0;

	// 总共结果分析，深睡眠
	private int deepCount = 0;
	// 总共结果分析，醒着
	private int wakeCount = 0;
	// 总共结果分析，浅睡眠
	private int shallowCount = 0;
	// 时间单元的分析结果
	private int[] barChart;
	// 对源纪录平均分割合并后的时间节点
	private String[] mergedDates;

	public SnoreAlgorithm() {
	}

	// 设置模式
	public void setMode(int mode) {
		// Modes 3 and 4 get the same values, and any unknown mode gets the mode-1 values.
		// compareDb overwrites threshold and coefficient on every quiet point, so a preset lasts
		// only until the first reading that is not above the baseline.
		this.mode = mode;
		switch (mode) {
		case levelOne:
			this.threshold = 50;
			this.coefficient = 5;
			break;
		case levelTwo:
			this.threshold = 50;
			this.coefficient = 2;
			break;
		case levelThree:
			this.threshold = 45;
			this.coefficient = 4;
			break;
		case levelFour:
			this.threshold = 45;
			this.coefficient = 4;
			break;
		default:
			this.threshold = 50;
			this.coefficient = 5;
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * 设置鼾声分贝阈值
	 * @param threshold
	 */
	public void setThreshold(int threshold) {
		// Like setMode and setCoefficient, this holds only until compareDb retunes the value from
		// the background average.
		this.threshold = threshold;
	}
	
	/**
	 * 设置鼾声分贝系数（判定分贝的梯度阈值）
	 * @param c
	 */
	public void setCoefficient(float c) {
			this.coefficient = c;
	}

	/**
	 * 累加2分钟的鼾声分贝
	 * 
	 * @param decibels
	 */
	public void sumSnoreDb(List<Double> decibels, int readSizeInBytes) {
		// Replaces the previous total instead of adding to it; zero and negative entries are
		// skipped.
		dbSum2min = 0;
		for (Double db : decibels) {
			if (db > 0) {
				dbSum2min += db;
			}
		}
		Log.d("test", "handleDataFor2min::dbSumFor2min::" + dbSum2min);
	}

	/**
	 * 返回2分钟内累加的鼾声分贝总和
	 */
	public double getDbSum2min() {
		return dbSum2min;
	}

	/**
	 * 记录某一动作触发的时间，统计2分钟内的动作
	 * 
	 * @param time
	 */
	public void countAct(long time) {
		// Counts at most one action per 2000 ms: starting from 0, calls at 5000, 6500 and 7500
		// count twice, because only a counted call moves lastActTime.
		if (time - lastActTime > 2000) {
			lastActTime = time;
			actCount++;
			Log.d("test", "actCountFor2min动作次数::" + actCount);
		}
	}

	/**
	 * 每次保存后，统计需要重置
	 */
	public void reset() {
		// 重置鼾声次数的算法因子
		lowDb = 40;
		// Clears the snore chain and the smoothing window. breathRate, minDb, compareAvg, the peak
		// trackers and the two-minute counters keep their values; resetTurnCount clears the last
		// of these.
		avgDb = 40;

		snoreCount = 0;
		lastCompareDb = 0;
		cycleCount = 0;
		snoreDurationMs = 0;
		lastPeakStart = 0;
		lastPeakEnd = 0;
		peakTimes = new ArrayList<Long>();

		// 翻身统计因子
		snore2ActCount = 0;
		snore2TurnCount = 0;
		lastTurnTime = 0;

		// 统计分贝算法因子
		dbWindow = new ArrayList<Double>();
		timeWindow = new ArrayList<Long>();
	}

	/**
	 * 执行保存，保存鼾声次数需要统计缓存
	 */
	public void saveData(Context context) {
		// loadData fills these same five fields from UserData's getters, so a reload followed by
		// more readings adds onto the restored totals.
		UserData.saveSnoreData(context, snoreDurationMs,
				snoreCount, breathRate, snore2ActCount,
				snore2TurnCount);
	}

	/**
	 * 读取保存的鼾声统计缓存
	 */
	public void loadData(Context context) {
		snoreDurationMs = UserData.getSnoreDuration(context);
		snoreCount = UserData.getSnoreCount(context);
		snore2ActCount = UserData.getSnore2ActCount(context);
		snore2TurnCount = UserData.getSnore2TurnCount(context);
		breathRate = UserData.getBreathRate(context);
	}

	/**
	 * 用于累加分贝值窗口内的总和，计算窗口内的平均值，然后计算最低点，平均点，用于计算最后打鼾时长
	 * @param decibel 读到的分贝
	 */
	public void calculateSnore(double decibel, long time) {
		 // Once the window holds five accepted readings, each further reading yields one smoothed
		 // point for compareDb, after which the window is cut back to four. Readings outside (0,
		 // 120) change no state: NaN fails the > 0 test and infinity fails the range tests.
		 Log.v("calculateSnore" , "db::" + decibel  +" , time::" + time);
		// 杂音处理
		if (!String.valueOf(decibel).contains("n") && decibel > 0
				&& decibel < 120) {
			// Rounds to one decimal: 42.37 becomes 424 / 10 = 42.4.
			decibel = (float) Math.round(decibel * 10) / 10;
			// 初始化
			if (dbWindow == null) {
				dbWindow = new ArrayList<Double>();
			}
			dbWindow.add(decibel);

			// 初始化
			if (timeWindow == null) {
				timeWindow = new ArrayList<Long>();
			}
			timeWindow.add(time);
			
			// Fixed at 4 on every call, so the block below always works on exactly five readings.
			windowSize = 4;
			if (dbWindow.size() > windowSize) {
				// 统计窗口内的平均值
				double windowTotal = 0 , windowMax = 0;
				// Used only as the divisor of minDb's upward drift, not as an average.
				double windowAvg = windowSize;
				// Smoothed point = 0.8·mean + 0.2·max, rounded to one decimal: readings 40, 40,
				// 40, 40, 50 give 0.8·42 + 0.2·50 = 43.6. minDb takes the lower of itself and that
				// point, then adds 0.05·coefficient/4 (0.05 when coefficient is 4), so it creeps
				// up between dips. avgDb moves 5% of the way toward minDb each time and serves as
				// a slowly following baseline.
				for (int i = 0; i < dbWindow.size(); i++) {
					windowTotal += dbWindow.get(i);
					windowMax = Math.max(windowMax, dbWindow.get(i));
				}

				// 计算得到这个平均值
				double pointsAvg = (float) Math.round((windowTotal
						/ dbWindow.size() * 0.8f + 0.2f * windowMax) * 10) / 10;
				// 选择最低的一个点
				minDb = Math.min(minDb, pointsAvg)
						+ 0.05f * coefficient / windowAvg;
				// 重心靠最低点
				avgDb = 0.95f * avgDb + 0.05f * minDb;

				// 计算发生时间，是窗口内两个极值的中间时间
				long compareTime = timeWindow.get((timeWindow.size()) / 2);

				// The point is stamped with the middle reading's time (index 2 of 5), and
				// windowMax goes along as the candidate peak height.
				compareDb(compareTime, pointsAvg, windowMax);
			}

			// Keeps the four newest readings so the next call again has five.
			while (dbWindow.size() > windowSize) {
				// 清除一个最早的点
				dbWindow.remove(0);
				timeWindow.remove(0);
			}

		}
	}

	/**
	 * 计算两次分贝平均值的梯度，当大于某一个值则判定为打鼾。然后认定时间
	 */
	private void compareDb(long time, double db1, double db2) {
		// 杂音处理
		if (db1 > 0 && db1 < 120) {
			// db上下浮动的值
			double compareTmp = db1 - avgDb;
			Log.d("sherlock", "compareTmp::" + compareTmp);

			// A point more than coefficient above avgDb lies inside a peak. With avgDb 40 and
			// coefficient 4, db1 45 gives a deviation of 5. The first such point marks
			// lastPeakStart, because maxLoudDb is zero between peaks, and the largest window
			// maximum and its time are kept.
			if (compareTmp > coefficient) {
				Log.d("sherlock", "compareTmp::大");
				// 一个小波段中，记录最大值及其时间
				if (maxLoudDb <= 0) {
					// 标记波峰的时间开始
					lastPeakStart = time;
				}

				if (maxLoudDb < db2) {
					maxLoudDb = db2;
					maxLoudTime = time;
				}
			} else {
				// Any point not above the baseline feeds compareAvg, a 5% moving average of quiet
				// levels, and re-picks threshold and coefficient from its band: compareAvg 35
				// gives threshold 45 and coefficient 5.
				Log.d("sherlock", "compareTmp::小");
				// 计算背景杂音的平均值
				compareAvg = (float) (0.95f * compareAvg + 0.05f * db1);
				Log.d("sherlock", "compareTmpAvg::" + compareAvg);

				if (compareAvg < 20) {
					threshold = 25;
					coefficient = 7;
				} else if (compareAvg < 30) {
					threshold = 35;
					coefficient = 6;
				} else if (compareAvg < 40) {
					threshold = 45;
					coefficient = 5;
				} else if (compareAvg < 50) {
					threshold = 50;
					coefficient = 3;
				} else {
					threshold = 55;
					coefficient = 1;
				}

				// 当上一个大于系数（说明上一个是波峰），这次就是波谷
				if (lastCompareDb > coefficient) {
					// The previous point was above the coefficient just retuned, so this quiet
					// point ends a peak. peakTime is how long the peak lasted; periodTime is the
					// gap from the previous peak's loudest moment to this one's.
					Log.d("sherlock", "lastCompareTmp > SnoreCoefficient=true");
					// 计算波峰波谷之间的时长
					lastPeakEnd = time;
					long peakTime = lastPeakEnd - lastPeakStart;
					long periodTime = maxLoudTime - lastPeriodStart;
					Log.e("sherlock", "波峰时长::" + peakTime + "周期时长::"
							+ periodTime);

					// 时间间隔在系数之间，作为一个有效的打鼾
					if (periodTime > minPeriodMs && periodTime < maxPeriodMs) {
						// 初始化数组 如果里面有点的时间超了约定的窗口时间，则清空
						if (peakTimes.size() > 0
								&& lastPeakEnd
										- peakTimes.get(peakTimes.size() - 1) > maxPeriodMs) {
							// A gap of more than 6000 ms since the last stored peak end starts a
							// new train.
							cycleCount = 0;
							peakTimes.clear();
						}

						// 将当前的点存入点数组中
						cycleCount++;
						// Keeps at most six peak ends (minCount + 1), so region covers at most
						// five periods.
						peakTimes.add(lastPeakEnd); //记录鼾声出现的时间
						// 保证点数组最多6个
						if (peakTimes.size() > minCount + 1) {
							peakTimes.remove(0);
						}
						// 点数组前后时间差不能超过多少
						long region = lastPeakEnd - peakTimes.get(0);

						// Needs at least five valid periods in a row, spread over more than 14000
						// and less than 30000 ms.
						if (cycleCount >= minCount) {
							if (region > minCount * minPeriodMs
									&& region < minCount * maxPeriodMs) {
								// 标志出有在鼾声有睡眠了
								onSleepStart();
								// 分析1：记录打鼾次数
								if (maxLoudDb > threshold) { //鼾声大于本底噪声
									// When the train first reaches five, the count rises by five
									// and the whole span is added: stored ends 2000, 6000, 10000,
									// 14000, 18000 add 16000 ms.
									if (cycleCount == minCount) { // 如果检测 到第5次鼾声，记录5次鼾声，记录鼾声时长（检测到第5次打鼾的点时间作为结束时间）
										snoreCount += 5;
										snoreDurationMs += time
												- peakTimes.get(0);
									} else { // 当在检测鼾声大于5次后，每次鼾声单独累计
										// Each later peak adds one snore and only the gap since
										// the previous stored end.
										snoreCount++; // 增加一次鼾声次数
										// 累计鼾声时长
										snoreDurationMs += lastPeakEnd
												- peakTimes.get(peakTimes
														.size() - 2);
									}
								} else {
									Log.d("sherlock", "声音太小::" + maxLoudDb);
								}
								// 分析2：跟踪呼吸频率
								float thisRate = 5 * 60000 / region;
								float newestRate = Math.min(Math.max(thisRate, 12.0f), 20.0f);
								breathRate = (float) (0.95 * breathRate
										+ 0.05 * newestRate);
								Log.d("sherlock", "breathRateTmp::" + breathRate);
								lastBreathTime = time;
							} else {
								Log.d("sherlock", "N个鼾声时长不符合::" + region);
							}
						}
					} else {
						// 鼾声无效则清空数据
						cycleCount = 0;
						// A period outside 2800..6000 ms breaks the train and counts as movement.
						// It is an action when more than 3000 ms have passed since the last one,
						// and a turn when the peak itself lasted over 4000 ms.
						peakTimes.clear();
						// 动作的统计判断
						if (time - lastActTime > 3000) {
							actCount++;
							snore2ActCount++;
						}

						// 翻身的统计
						if (peakTime > windowMs) {
							// Turns count at most once per 30 s. Since lastTurnTime moves on every
							// long peak, a run of long peaks less than 30 s apart counts once.
							if (time - lastTurnTime > 30000) {
								turnCount2min++;
								snore2TurnCount++;
							}
							lastTurnTime = time;
						}

						// Shares lastActTime with countAct, so a count on either path delays the
						// next count on the other.
						lastActTime = time;
					}
					// Setting this at every peak end means the 60 s idle check below fires only on
					// quiet points more than 60 s after the last peak ended.
					lastBreathTime = lastPeakEnd;
					// 标记周期的开始
					lastPeriodStart = maxLoudTime;
				} else {
					Log.d("sherlock", "lastCompareTmp > SnoreCoefficient=false");
				}

				// 计算背景杂音
				if (time - lastBreathTime > 60000) {
					onLongIdle();
				}
				onQuiet(time);
				// Zeroing maxLoudDb makes the next above-baseline point start a fresh peak.
				maxLoudTime = 0;
				maxLoudDb = 0;
			}
			// Stored unrounded for the next call's peak-end test, and updated for every in-range
			// point, loud or quiet.
			lastCompareDb = compareTmp;
			compareTmp = (float) Math.round(compareTmp * 10) / 10;
		} else {
			Log.d("sherlock", "声音异常");
		}
	}

	/**
	 * 至少连续五次鼾声后调用
	 */
	private void onSleepStart() {
	}

	/**
	 * 超过60秒无鼾声时调用
	 */
	private void onLongIdle() {
	}

	/**
	 * 每次声音不大于梯度的检测点
	 */
	private void onQuiet(long time) {
	}

	private void notifyState(int state, Object data) {
	}

	private void notifyStatus(int status, Object data) {
	}

	// ------------------------------------这是分析部分了---------------------

	/**
	 * 返回打鼾次数
	 */
	public int getSnoreCount() {
		Log.v("SnoreAlgorithm", "snoreCountAtNight::" + snoreCount);
		return snoreCount;
	}

	/**
	 * 返回打鼾的时间（分钟）
	 */
	public int getSnoreMinutes() {
		// Long division floors first, so 119999 ms reports 1 minute.
		int snoreMin = Math.round(snoreDurationMs / 60000);
		Log.v("SnoreAlgorithm", "snoreAccountTime::" + snoreMin);
		return snoreMin;
	}

	/**
	 * 返回呼吸频率，次/分钟
	 */
	public int getBreathRate() {
		// Truncates: 15.9 reports 15.
		int snoreFrequency = (int) breathRate;
		Log.v("SnoreAlgorithm", "SnoreFrequency::" + snoreFrequency);
		return snoreFrequency;
	}

	/**
	 * 返回鼾声中间的动作次数
	 */
	public int getSnore2ActCount() {
		Log.v("SnoreAlgorithm", "getSnore2ActCountAtNight::" + snore2ActCount);
		return snore2ActCount;
	}

	/**
	 * 返回由鼾声波峰时长算出来的翻身次数
	 */
	public int getSnore2TurnCount() {
		Log.v("SnoreAlgorithm", "getSnore2TurnCountAtNight::" + snore2TurnCount);
		return snore2TurnCount;
	}

	/**
	 * 睡眠阶段分析的主处理方法
	 * 
	 * @param snoreRecords
	 */
	public void handleData(List<SnoreRecord> snoreRecords) {
		try {
			// Turns a night of per-interval snore counts into merged points and a stage chart in
			// barChart, with tallies in deepCount, shallowCount and wakeCount. Any exception is
			// printed, and the fields keep whatever was assigned before it.
			int recordSize = snoreRecords.size();
			String[] recordDates = new String[recordSize] ;
			int[] snoreCounts = new int[recordSize];
			
			for( int i = 0 ; i < recordSize ; i++ ){
				SnoreRecord snoreRecord = snoreRecords.get(i);
				recordDates[i] = snoreRecord.getRecordDate() ;
				snoreCounts[i] = snoreRecord.getSnoreCount();
				
				Log.v("SnoreAlgorithm", "handleData::recordDate["+i+"]::" +recordDates[i]);
				Log.v("SnoreAlgorithm", "handleData::snoreCount["+i+"]::" +snoreCounts[i]);
				Log.v("SnoreAlgorithm", "handleData::decibels["+i+"]::" +snoreRecord.getDecibels());
				
			}

			// 127 records give mergeCount 5, and 61 to 120 records give 3.
			if (recordSize > 120) {
				mergeCount = 5;// 超过120个点，5个合并成1个
			} else if (recordSize > 60) {
				mergeCount = 3;// 超过60个点，3个合并成1个
			} else {
				mergeCount = 1;
			}
			
			Log.v("SnoreAlgorithm", "handleData::mergedCount::" + mergeCount);
			mergeSurplus = 0;

			int mergedSize = 0;
			// With 127 records, 127 % 5 = 2, so mergedSize is 26 and mergeSurplus is 2.
			if( recordSize % mergeCount == 0 ){
				mergedSize =  recordSize / mergeCount  ;
			}else{
				mergedSize =  recordSize / mergeCount  + 1;
				mergeSurplus = recordSize % mergeCount ;
			}
			
			Log.v("SnoreAlgorithm", "handleData::mergedSize::" + mergedSize);
			Log.v("SnoreAlgorithm", "handleData::mergedSurplus::" + mergeSurplus);

			mergedDates = new String[mergedSize];
			mergedSnoreCounts = new int[mergedSize];
			
			for( int i = 0 ; i < recordSize ; i++ ){
				// Each full bucket is labelled with the date of its last record.
				mergedSnoreCounts[ i / mergeCount] += snoreCounts[i] ;
				if( i % mergeCount == mergeCount - 1 ){
					mergedDates[i / mergeCount] = recordDates[i] ;
				}
			}
			
			if( mergeSurplus > 0 ){
				// The partial last bucket takes the last record's date and is scaled to a full
				// bucket in integer arithmetic: a sum of 7 over 2 records becomes 7 / 2 · 5 = 15.
				mergedDates[ mergedSize - 1 ] = recordDates[ recordSize - 1 ];
				mergedSnoreCounts[ mergedSize - 1 ] = mergedSnoreCounts[ mergedSize - 1 ] / mergeSurplus * mergeCount ;
			}

			// 用于判定睡眠类型的上下限
			double snoreAvg = 0, snoreCount50_150 = 0, quietAvg = 0, quietCount45_50 = 0;
			int count_size_large = 0, count_size_small = 0;

			// The lines come from the inner points only (indexes 1 to mergedSize − 2). Points
			// above their mean give the high line snoreCount50_150 and the rest give the low line
			// quietCount45_50: inner values 0, 10, 4, 20 average 8.5, giving a high line of 15 and
			// a low line of 2.
			if (mergedSize > 2) {
				int allSnoreCounts = 0;
				double allSnoreTotals = 0;
				for (int i = 0; i < mergedSize - 2 ; i++) {
					if (mergedSnoreCounts[ i + 1] >= 0) {
						allSnoreTotals += mergedSnoreCounts[ i + 1];
						allSnoreCounts++;
					}else{
						Log.v("SnoreAlgorithm", "handleData::合并点::异常值");
					}
				}
				double snoreAvgTotal = allSnoreTotals / (double) allSnoreCounts;

				for (int i = 0; i < mergedSize - 2; i++) {
					if (mergedSnoreCounts[ i + 1] > snoreAvgTotal) {
						count_size_large++;
						snoreAvg += mergedSnoreCounts[ i + 1];
						Log.v("SnoreAlgorithm", "handleData::average_size_large::"+ count_size_large);
					} else {
						count_size_small++;
						quietAvg += mergedSnoreCounts[ i + 1];
						Log.v("SnoreAlgorithm", "handleData::average_size_small::"+ count_size_small);
					}
				}
				
				if( count_size_large > 0 ){
					snoreCount50_150 = snoreAvg / (double)count_size_large;
				}
				if (count_size_small > 0) {
					quietCount45_50 = quietAvg / (double) count_size_small;
				}
			}
			Log.v("SnoreAlgorithm", "handleData::snoreLine::"+ snoreCount50_150);
			Log.v("SnoreAlgorithm", "handleData::quietLine::"+ quietCount45_50);

			// 数组表现形式：0－深睡眠，1－浅睡眠，2－醒
			barChart = new int[mergedSize];
			deepCount = 0;
			wakeCount = 0;
			shallowCount = 0;

			if (mergedSize > 2) {
				// 默认睡前和起床的点一定是醒着的
				wakeCount = 2;
				barChart[0] = 2;
				barChart[barChart.length - 1] = 2;

				// 判定数组的睡眠类型
				for (int i = 1; i < mergedSize - 1; i++) {
					// At or below the low line is deep, at or above the high line is awake,
					// anything between is shallow.
					if (mergedSnoreCounts[i] <= quietCount45_50) {
						// 不高于低位平均值，判定为深睡眠
						barChart[i] = 0;
					} else if(mergedSnoreCounts[i] >= snoreCount50_150){
						// 不低于高位平均值，判定为醒
						barChart[i] = 2;
					} else {
						// 有鼾声，并且不是平均值最高的，就修改为浅睡眠
						barChart[i] = 1;
					}
				}

				for (int i = 1; i < mergedSize; i++) {
					// 第一个 点不是浅睡眠 所以从1开始
					if (barChart[i] == 1) {
						// 找到第一个浅睡眠之前的点 ,无论前面是深睡眠还是醒的点，则都是睡眠前的状态
						break;
					} else {
						Log.e("handleData", "sleepStartIndex::" + i);
						barChart[i] = 2;
					}
				}

				for (int i = mergedSize - 2; i > 0; i--) {
					// 最后 点不是浅睡眠 所以从length-2开始
					if (barChart[i] == 1) {
						// 找到最后一个浅睡眠之后的点 ,无论前面是深睡眠还是醒的点，则都是起床后的状态
						break;
					} else {
						Log.e("handleData", "sleepStpoIndex::" + i);
						barChart[i] = 2;
					}
				}

				// A deep point right after an awake one becomes shallow. The test reads the
				// already-updated neighbour, so only the first deep point of a run changes, and
				// indexes 1 and mergedSize − 2 are skipped.
				for (int i = 2; i < mergedSize - 2; i++) {
					// 醒着之后的深睡眠点改为浅睡眠
					if (barChart[i] == 0 && barChart[i - 1] == 2) {
						barChart[i] = 1;
					}
				}

				// 各类睡眠的个数
				for (int i = 1; i < mergedSize - 1; i++) {
					// Tallies inner points only; the two end points are already in wakeCount = 2.
					if (barChart[i] == 0) {
						deepCount++;
					} else if (barChart[i] == 2) {
						wakeCount++;
					} else {
						shallowCount++;
					}
				}
			} else {
				// 点数不足时判定为醒着
				wakeCount = 0;
				// With fewer than three merged points, every point is awake; an empty list leaves
				// wakeCount at 0 and an empty chart.
				for (int i = 0; i < mergedSize; i++) {
					wakeCount++;
					barChart[i] = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据翻身记录的睡眠阶段分析处理方法
	 * 
	 * @param turnRecords
	 */
	public void handleData2(List<TurnRecord> turnRecords) {
		// Same merging and staging as handleData, driven by turn counts, and also sums all turns
		// into turnAroundCount. The one staging difference is that a point must be strictly above
		// the high line to be awake; a point equal to it is shallow.
		try {

			int recordSize = turnRecords.size();
			String[] recordDates = new String[recordSize] ;
			int[] snoreCounts = new int[recordSize];
			
			turnAroundCount = 0;
			
			for( int i = 0 ; i < recordSize ; i++ ){
				TurnRecord turnRecord = turnRecords.get(i);
				recordDates[i] = turnRecord.getRecordDate() ;
				snoreCounts[i] = turnRecord.getTurnCount();
				
				//统计总共的转身次数
				turnAroundCount += turnRecord.getTurnCount(); 
				
				Log.v("SnoreAlgorithm", "handleData2::recordDate["+i+"]::" +recordDates[i]);
				Log.v("SnoreAlgorithm", "handleData2::snoreCount["+i+"]::" +snoreCounts[i]);
				
			}
			Log.v("SnoreAlgorithm", "handleData2::allTurnAroundCount::"+turnAroundCount);
			mergeSurplus = 0;

			if (recordSize > 120) {
				mergeCount = 5;// 超过120个点，5个合并成1个
			} else if (recordSize > 60) {
				mergeCount = 3;// 超过60个点，3个合并成1个
			} else {
				mergeCount = 1;
			}

			int mergedSize = 0;
			if( recordSize % mergeCount == 0 ){
				mergedSize =  recordSize / mergeCount  ;
			}else{
				mergedSize =  recordSize / mergeCount  + 1;
				mergeSurplus = recordSize % mergeCount ;
			}

			mergedDates = new String[mergedSize];
			mergedSnoreCounts = new int[mergedSize];
			
			for( int i = 0 ; i < recordSize ; i++ ){
				mergedSnoreCounts[ i / mergeCount] += snoreCounts[i] ;
				if( i % mergeCount == mergeCount - 1 ){
					mergedDates[i / mergeCount] = recordDates[i] ;
				}
			}
			
			if( mergeSurplus > 0 ){
				mergedDates[ mergedSize - 1 ] = recordDates[ recordSize - 1 ];
				mergedSnoreCounts[ mergedSize - 1 ] = mergedSnoreCounts[ mergedSize - 1 ] / mergeSurplus * mergeCount ;
			}

			// 用于判定睡眠类型的上下限
			double snoreAvg = 0, snoreCount50_150 = 0, quietAvg = 0, quietCount45_50 = 0;
			int count_size_large = 0, count_size_small = 0;

			if (mergedSize > 2) {
				int allSnoreCounts = 0;
				double allSnoreTotals = 0;
				for (int i = 0; i < mergedSize - 2 ; i++) {
					if (mergedSnoreCounts[ i + 1] >= 0) {
						allSnoreTotals += mergedSnoreCounts[ i + 1];
						allSnoreCounts++;
					}
				}
				double snoreAvgTotal = allSnoreTotals / (double) allSnoreCounts;

				for (int i = 0; i < mergedSize - 2; i++) {
					if (mergedSnoreCounts[ i + 1] > snoreAvgTotal) {
						count_size_large++;
						snoreAvg += mergedSnoreCounts[ i + 1];
					} else {
						count_size_small++;
						quietAvg += mergedSnoreCounts[ i + 1];
					}
				}
				
				if( count_size_large > 0 ){
					snoreCount50_150 = snoreAvg / (double)count_size_large;
				}
				if (count_size_small > 0) {
					quietCount45_50 = quietAvg / (double) count_size_small;
				}
			}

			// 数组表现形式：0－深睡眠，1－浅睡眠，2－醒
			barChart = new int[mergedSize];
			deepCount = 0;
			wakeCount = 0;
			shallowCount = 0;

			if (mergedSize > 2) {
				// 默认睡前和起床的点一定是醒着的
				wakeCount = 2;
				barChart[0] = 2;
				barChart[barChart.length - 1] = 2;

				// 判定数组的睡眠类型
				for (int i = 1; i < mergedSize - 1; i++) {
					if (mergedSnoreCounts[i] <= quietCount45_50) {
						// 不高于低位平均值，判定为深睡眠
						barChart[i] = 0;
					} else if (mergedSnoreCounts[i] > snoreCount50_150) {
						// 高于高位平均值，判定为醒
						barChart[i] = 2;
					} else {
						// 介于两者之间，就修改为浅睡眠
						barChart[i] = 1;
					}
				}

				for (int i = 1; i < mergedSize; i++) {
					// 第一个 点不是浅睡眠 所以从1开始
					if (barChart[i] == 1) {
						// 找到第一个浅睡眠之前的点 ,无论前面是深睡眠还是醒的点，则都是睡眠前的状态
						break;
					} else {
						barChart[i] = 2;
					}
				}

				for (int i = mergedSize - 2; i > 0; i--) {
					// 最后 点不是浅睡眠 所以从length-2开始
					if (barChart[i] == 1) {
						// 找到最后一个浅睡眠之后的点 ,无论前面是深睡眠还是醒的点，则都是起床后的状态
						break;
					} else {
						barChart[i] = 2;
					}
				}

				for (int i = 2; i < mergedSize - 2; i++) {
					// 醒着之后的深睡眠点改为浅睡眠
					if (barChart[i] == 0 && barChart[i - 1] == 2) {
						barChart[i] = 1;
					}
				}

				// 各类睡眠的个数
				for (int i = 1; i < mergedSize - 1; i++) {
					if (barChart[i] == 0) {
						deepCount++;
					} else if (barChart[i] == 2) {
						wakeCount++;
					} else {
						shallowCount++;
					}
				}
			} else {
				// 点数不足时全部判定为醒着
				wakeCount = 0;
				for (int i = 0; i < mergedSize; i++) {
					wakeCount++;
					barChart[i] = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * 可否起床了
	 */
	public boolean canWakeUp( List<TurnRecord> turnRecords ) {

		// Finds a low centre of the night's activity (betwinAvg). The answer is true when the last
		// raw count lies above that centre but not above the smoothed average of the last five
		// points. The list must be non-empty because its last record is read first.
		int pointsCount = turnRecords.size();
		double[] activitys = new double[pointsCount];
		double activityLast = turnRecords.get(turnRecords.size()-1).getTurnCount();

		int activityClose , activitySmall;
		double activityTotal = 0 , activityMax = 0, activityMin = 100000 , activityMaxAvg = 0, activityMinAvg = 0, activityAvg= 0;
		
		for (int i = 0; i < pointsCount; i++) {
			double activityTemp = turnRecords.get(i).getTurnCount();
			activityTotal += activityTemp;
			// 获取点的范围
			activityMax = activityMax > activityTemp ? activityMax : activityTemp;
			activityMin = activityMin < activityTemp ? activityMin : activityTemp;
		}
		activityAvg = activityTotal / pointsCount;
		activityClose = activitySmall = 0;
		// Splits the counts at their mean: counts 0, 2, 4, 10 (mean 4) give a high average of 10
		// and a low average of 2.
		for (int i = 0; i < pointsCount; i++) {
			double activityTemp = turnRecords.get(i).getTurnCount();
			if (activityTemp > activityAvg) {
				activityClose++;
				activityMaxAvg += activityTemp;
			} else {
				activitySmall++;
				activityMinAvg += activityTemp;
			}
		}
		// 获取极点的平均值
		activityMaxAvg = activityMaxAvg / activityClose;
		activityMinAvg = activityMinAvg / activitySmall;

		// 动作重心点：两个极点平均值之间的点的平均值
		activityClose = activitySmall = 0;
		activityAvg = 0;
		// Continuing the example, the counts between 2 and 10 are 2, 4 and 10, with mean 5.33, so
		// betwinAvg = (5.33 + 2) / 2 ≈ 3.67.
		for (int i = 0; i < pointsCount; i++) {
			double activityTemp = turnRecords.get(i).getTurnCount();
			if (activityTemp <= activityMaxAvg && activityTemp >= activityMinAvg) {
				activityClose++;
				activityAvg += activityTemp;
			}
			activitys[i] = activityTemp;
		}

		activityAvg = activityAvg / activityClose;

		// 选择两种重心点，离极点最小值近的一边，则偏低
		double betwinAvg = (activityAvg + activityMinAvg) / 2;

		// 平滑后最后几个点的平均值
		double pointMaxAvg = 0;

		// smoothData rewrites the array in place, but activityLast was read from the records
		// first, so the test below uses the raw last count.
		activitys = smoothData(betwinAvg, activitys);
		Log.v("SnoreAlgorithm::canWakeUp", "dataAvg::" + betwinAvg);
		Log.v("SnoreAlgorithm::canWakeUp", "sleepQuality.length::" + activitys.length);

		pointMaxAvg = lastAverage(activitys);

		Log.v("SnoreAlgorithm::canWakeUp", "dataLastAvg::" + pointMaxAvg);
		Log.v("SnoreAlgorithm::canWakeUp", "dataLast::" + activityLast);

		boolean canWake = (activityLast > betwinAvg) && (activityLast <= pointMaxAvg);
		Log.v("SnoreAlgorithm::canWakeUp", "canWakeUp::" + canWake);
		return canWake;
	}

	/**
	 * 返回最后的若干个点的平均值
	 * 
	 * @param points
	 */
	private double lastAverage(double[] points) {
		// 求最后5个点的平均值
		double pointTotal = 0;
		double pointsAvg;
		int pointSize = 5;
		// Averages the last five values, or all of them when there are fewer; an empty array gives
		// 0.0 / 0.0 = NaN.
		if (points.length >= pointSize) {
			for (int i = points.length - pointSize; i < points.length; i++) {
				pointTotal += points[i];
			}
			pointsAvg = pointTotal / Double.valueOf(pointSize);
		} else {
			for (int i = 0; i < points.length; i++) {
				pointTotal += points[i];
			}
			pointsAvg = pointTotal / Double.valueOf(points.length);
		}
		Log.d("test", "pointsAvg::" + pointsAvg);
		return pointsAvg;

	}

	/**
	 * 对曲线查找平均值，抹平
	 * 
	 * @param modifyPoint
	 * @param points
	 */
	private double[] smoothData(double modifyPoint, double[] points) {

		// 向前取的点数
		int back = 10;

		// 上一个参与加权的原始点
		double tempLast = 0;
		// Works in place, so later windows read earlier values that are already smoothed, and
		// tempLast carries the previous raw input across indexes. Below index 10, points[i] is
		// mixed with tempLast i + 1 times; from index 10 on, each of points[i−10..i] is mixed with
		// its predecessor. Example: points[0] = 4 with tempLast 0 becomes 0.7·4 = 2.8.
		for (int i = 0; i < points.length; i++) {
			int index = 0;
			double indexAvg = 0, indexTotal = 0;
			if (i < back) {
				for (int j = 0; j <= i; j++) {
					indexTotal += weightedMix(points[i], tempLast);
					tempLast = points[i];
					index++;
				}
			} else {
				for (int j = i - back; j < i + 1; j++) {
					indexTotal += weightedMix(points[j], tempLast);
					tempLast = points[j];
					index++;
				}
			}
			indexAvg = indexTotal / Double.valueOf(index);
			points[i] =  indexAvg;
		}

		return points ;
	}

	private double weightedMix(double value1, double value2) {
		// 70% of the current value and 30% of the previous one.
		return 0.7 * value1 + 0.3 * value2;
	}

	// --------------------------------------上面是睡眠阶段分析的部分

	// --------------------------------------这里是动作做图算法
	/**
	 * 返回2分钟内统计的翻身次数
	 */
	public int getTurnCount() {
		return turnCount2min;
	}

	/**
	 * Clears the two-minute action and turn counters that compareDb and countAct build up; reset
	 * leaves them alone.
	 */
	public void resetTurnCount() {
		actCount = 0;
		turnCount2min = 0;
	}

	/**
	 * 返回2分钟内统计的动作次数
	 */
	public int getActCount() {
		return actCount;
	}

	// ------------------------------------------以下是算法结果输出部分
	// 合并过的日期数组
	public String[] getMergedDates() {
		Log.v("SnoreAlgorithm", "merged_recordDate::" + mergedDates.toString());
		return mergedDates;
	}

	// 分析完成后，鼾声时间单元合并值(有几个点合并成一个)
	public int getMergedCount() {
		Log.v("SnoreAlgorithm", "mergedCount::" + mergeCount);
		return mergeCount;
	}

	// 剩余不足的点数量
	public int getMergedSurplus() {
		Log.v("SnoreAlgorithm", "mergedSurplus::" + mergeSurplus);
		return mergeSurplus;
	}

	// 时间单元的分析结果
	public int[] getSnoreBarChart() {
		Log.v("SnoreAlgorithm", "SnoreBarChar::" + barChart);
		return barChart;
	}
	
	// 最终所求的鼾声时间单元里鼾声值，其合并点的值
	public int[] getSnoreCounts() {
		Log.v("SnoreAlgorithm", "SnoreCount::" + mergedSnoreCounts);
		return  mergedSnoreCounts ;
	}

	// 总共结果分析，深睡眠时间
	public int getDeepTime() {
		Log.v("SnoreAlgorithm", "DeepTime::" + deepCount);
		// Each merged point stands for mergeCount records and each record counts as 2, so three
		// deep points with mergeCount 5 return 30; the wake and shallow getters scale the same
		// way.
		return deepCount * 2 * mergeCount;
	}

	// 总共结果分析，醒着的时间
	public int getWakeUpTime() {
		Log.v("SnoreAlgorithm", "WakeUpTime::" + wakeCount);
		return wakeCount * 2 * mergeCount;
	}

	// 总共结果分析，浅睡眠
	public int getShallowTime() {
		Log.v("SnoreAlgorithm", "ShallowTime::" + shallowCount);
		return shallowCount * 2 * mergeCount ;
	}

	/**
	 * Set only by handleData2, so it stays 0 until that runs.
	 */
	public int getTurnAroundCount() {
		Log.v("SnoreAlgorithm", "allTurnAroundCount::" + turnAroundCount);
		return turnAroundCount;
	}
}
