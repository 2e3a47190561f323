/*
 * Runs a test-only singleton thread that samples the microphone about every 100 ms and counts
 * movement events against a running average level. For the first four seconds each power value
 * only updates the average. After that, a value deviating from the average by more than a
 * mode-based threshold counts an act and posts the new count to the handler. Other values just
 * update the average.
 */
package cn.com.beltaren.util.snore;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.data.UserData;

/**
 * 测试用鼾声检测线程
 *
 */
public class SnoreTester extends Thread {
	// 单例
	private static SnoreTester instance = null;
	
	// 调试用
	private String tag = "SnoreTest";
	
	// 录音类
	private SnoreRecorder recorder;
	
	// 采样时间 
	private int sleepIntervalMs = 100; // 采样时间
	/**
	 * Length of the calibration phase, roughly 40 sampling passes at 100 ms.
	 */
	private long waitTimeMs = 1000 * 4;  // 记录时间： 4秒
	
	// 记录时间
	private long lastTime = System.currentTimeMillis();  
	private boolean running = false;
	private boolean firstRun = true;
	
	/**
	 * Starting baseline that calibration pulls toward the measured level.
	 */
	private double averageLevel = 40;
	
	private final int levelQuiet=1;
	private final int levelLow=2;
	private final int levelMedium=3;
	private final int levelHigh=4;
	
	private Context context;
	
	private Handler handler; 

	// 缓冲区
	private int bufferLength; // 缓冲区数组长度
	private short[] buffer; // 缓冲区

	// 算法
	private SnoreAlgorithm counter;

	private String deviceId;
	/**
	 * 私有构造方法
	 */
	private SnoreTester() {
		
	}
	
	/**
	 * 构造方法
	 * @param context
	 */
	private SnoreTester(Context context) {
		// 初始化值
		this.context = context;
		
		// 缓冲区
		bufferLength = SnoreRecorder.getBufferSize();
		buffer = new short[bufferLength];
		
		// 算法
		counter = new SnoreAlgorithm();
		
		deviceId = TextFormatUtil.getDeviceId();
	}
	
	/**
	 * 获取单例
	 * @param context
	 * @return
	 */
	public static SnoreTester getInstance(Context context) {
		if (instance == null) {
			// Locks on SnoreMonitor.class, so creation shares a lock with SnoreMonitor.
			synchronized (SnoreMonitor.class) {
				if (instance == null) {
					instance = new SnoreTester(context);
				}
			}
		}
		return instance;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	public void run() {
		lastTime = System.currentTimeMillis();  
		running = true;
		recorder = SnoreRecorder.getInstance();
		recorder.startRecording();
		// Read once per run, so a mode change needs a restart.
		double threshold = getThreshold();
		
		while (running) {
			try {
				if (recorder != null) {
					
					// 等待时间过后结束首次取均值阶段
					if (System.currentTimeMillis() - lastTime >= waitTimeMs) {
						firstRun = false;
					}
					Log.d(tag, "isFirst::" + firstRun);
					Log.d(tag, "waitTime::" + lastTime);
					Log.d(tag, "WAIT_INSERT::" + waitTimeMs);
					long ddd = System.currentTimeMillis() - lastTime;
					Log.d(tag, "ddd::" + ddd);
					// 读取声音数据
					final int n = recorder.readSamples(buffer, 0, bufferLength);
					final double v = DecibelUtil.computePower(buffer, n);

					
					// Only power values strictly between 0 and 200 take part; others are ignored.
					if (v > 0 && v < 200) {
						
						// 首次等待期内只更新均值
						if (firstRun) {
							// Fast average: a baseline of 40 and a value of 50 give 41.
							averageLevel = averageLevel * 0.9 + v * 0.1;
						} else {
							double compareTmp = Math.abs(v - averageLevel);
							Log.d("db", "compareTmp::" + compareTmp);
							// A deviation at or below the threshold is treated as quiet.
							if (!(compareTmp > threshold))
								compareTmp = 0;
							
							if (compareTmp > 0) {
								//动作次数
								counter.countAct(System.currentTimeMillis());
								// Slow average during an act: 40 and 50 give 40.1, so a loud
								// stretch barely moves the baseline and keeps counting.
								averageLevel = averageLevel * 0.99 + v * 0.01;
								Message msg = Message.obtain();
								msg.what = 1;
								msg.arg1 = counter.getActCount();
								// Needs setHandler before the first act; otherwise the send throws
								// and is only logged.
								handler.sendMessage(msg);
								
							} else {
								averageLevel = averageLevel * 0.9 + v * 0.1;
							}
							
						}	
						
					}
						
					
					sleep(sleepIntervalMs);
				} else {
					recorder = SnoreRecorder.getInstance();
					recorder.startRecording();
					buffer = new short[bufferLength];
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		//释放资源
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		
		//线程结束
		Log.e(tag, "Thread End");
	}

	/**
	 * Modes 1 and 2 give 2, mode 3 gives 5, mode 4 gives 4, and any other mode gives 1.5.
	 */
	public float getThreshold() {
		int hCount = UserData.getMonitorMode(context);
		float threshold = 2;
		switch (hCount) {
		case levelQuiet:
			break;
		case levelLow:
			break;
		case levelMedium:
			threshold = 5;
			break;
		case levelHigh:
			threshold = 4;
			break;
		default:
			threshold = (float) 1.5;
			break;
		}
		return threshold;
	}
	
	/**
	 * 是否正在执行
	 * @return
	 */
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * 强制停止监测
	 */
	public void stopRunning() {
		if (running) {
			running = false;
		}
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		stopRunning();
		
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		
		buffer = null;
		
		// Lets getInstance build a new thread, since this one can't be started again.
		instance = null;
	}

}
