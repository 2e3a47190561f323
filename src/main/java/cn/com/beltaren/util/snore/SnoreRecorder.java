package cn.com.beltaren.util.snore;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class SnoreRecorder {

	/**
	 * 调试用TAG
	 */
	private static final String tag = "SnoreRecord";

	/**
	 * 采样率
	 */
	private static final int sampleRate = 8000;

	/**
	 * 声道推荐使用单声道
	 */
	private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;

	/**
	 * 指定采样精度16bits
	 */
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * getMinBufferSize returns a size in bytes, and callers also use it as a count of shorts. It
	 * is negative if the format is unsupported.
	 */
	private static final int bufferSize = 
		    AudioRecord.getMinBufferSize(sampleRate,channelConfig, audioFormat);

	/**
	 * 录音对象
	 */
	private AudioRecord recorder;

	private static SnoreRecorder instance;

	/**
	 * 获取实例
	 */
	public static SnoreRecorder getInstance() {
		// The check is not synchronized. SnoreMonitor and SnoreTester share this one AudioRecord.
		if (instance == null) {
			instance = new SnoreRecorder();
		}
		return instance;
	}

	/**
	 * 获取内部缓冲区的长度
	 * @return
	 */
	public static int getBufferSize() {
		return bufferSize;
	}
	
	/**
	 * 私有构造函数
	 */
	private SnoreRecorder() {
		// 初始化AudioRecord
		recorder = new AudioRecord(
			MediaRecorder.AudioSource.MIC, 
			sampleRate, 
			channelConfig,
			audioFormat, 
			bufferSize);
		// 有问题的话抛出异常
		if (recorder == null) {
			Log.e(tag, "INITIALIZE ERROR");
			throw new ExceptionInInitializerError("INITIALIZE ERROR");
		}
	}

	/**
	 * 开始录音
	 */
	public void startRecording() {
		if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			// Recording starts only from the stopped state. Any other state is just logged.
			if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
				// 开始录音
				recorder.startRecording();
			} else {
				Log.w(tag, "alreadly Recording");
			}
		} else {
			Log.e(tag, "UNINITIALIZE");
		}
	}

	/**
	 * 停止录音
	 */
	public void stopRecording() {
		if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				//停止录音
				recorder.stop();
			} else {
				Log.w(tag, "alreadly Stop");
			}
		} else {
			Log.e(tag, "UNINITIALIZE");
		}
	}

	/**
	 * Reads audio data from the audio hardware for recording into a sound
	 * buffer, which is a short array.
	 * 
	 * @param buffer The buffer to read audio data from hardware.
	 * @param offset Index of the first short in the buffer to write data into.
	 * @param size The number of shorts to be read.
	 * @return The number of shorts read.
	 * @see android.media.AudioRecord#read(short[], int, int)
	 */
	public int readSamples(short[] buffer, int offset, int size) {
		// This blocks until data is read. It returns the sample count or a negative error code.
		return recorder.read(buffer, offset, size);
	}

	/**
	 * 释放录音的资源
	 */
	private void releaseRecorder() {
		stopRecording();
		recorder.release();
		// After this, startRecording only logs and readSamples throws, until a new instance is
		// created.
		recorder = null;
	}
	
	/**
	 * 释放所有资源
	 */
	public void release() {
		try {
			releaseRecorder();
			// The next getInstance creates a new AudioRecord.
			instance = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
