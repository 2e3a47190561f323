/*
 * Plays two looping tracks in the background: a main track from the music directory and a bbt
 * track, both driven by broadcasts registered in onCreate. ServiceReceiver maps control 1, 2 and 3
 * to play, pause and stop of the main track and carries the bbt track along with it.
 * MusicBoxReceiver starts or stops the bbt track with a name and volume. PhoneListener pauses both
 * during calls and resumes them afterward. The players and playState are static and shared.
 */
package cn.com.beltaren.main.util.playMusic;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import cn.com.beltaren.main.util.AppMusicState;

public class MusicService extends Service {
	private TelephonyManager telephonyManager = null;
	private PhoneListener phoneListener = null;
	public static com.garberia.audio.AudioPlayer musicPlayer;
	public static com.garberia.audio.AudioPlayer bbtPlayer;
	public static boolean isRunning = false;
	/** 状态 */
	public static int playState = MusicUtil.STATE_STOP; // 播放状态
	public static int pendingState = MusicUtil.STATE_STOP;
	private String musicName = ""; // 音乐名字
	private String bbtMusicName = "";
	/**
	 * Stays 0 until a broadcast carries a "volume" extra; startBbt applies whatever value is
	 * current.
	 */
	private float volume;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		}
		// Registers a new listener for call state. onDestroy unregisters this same
		// PhoneListener instance, and the two receivers registered here are not unregistered in
		// the code shown.
		phoneListener = new PhoneListener();
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		ServiceReceiver receiver = new ServiceReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MusicUtil.MUSIC_SERVICE_ACTION);
		registerReceiver(receiver, filter);

		MusicBoxReceiver musicBoxreceiver = new MusicBoxReceiver();
		IntentFilter musicBoxfilter = new IntentFilter();
		musicBoxfilter.addAction(MusicUtil.MUSIC_BOX_ACTION);
		registerReceiver(musicBoxreceiver, musicBoxfilter);
		// Static players outlive a service instance in the same process, so each new instance
		// resets them here.
		musicPlayer = null;
		bbtPlayer = null;
	}

	/**
	 * Always builds a new player from the current bbtMusicName and volume, releasing an old one
	 * first only if it is paused or playing. Exceptions are printed and swallowed, so callers
	 * cannot tell whether playback began.
	 */
	protected void startBbt() {
		try {
			if (bbtPlayer != null && (bbtPlayer.isPaused() || bbtPlayer.isPlaying())) {
				Log.e("xx", "清空 ");
				bbtPlayer.stop();
				bbtPlayer.release();
				bbtPlayer = null;
			}
			Log.e("xx", "播放 双声拍   " + bbtMusicName);
			bbtPlayer = com.garberia.audio.AudioPlayer.create(bbtMusicName);
			bbtPlayer.setLooping(true);
			bbtPlayer.setVolume(volume);
			bbtPlayer.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only if musicDir is a strict ancestor of the canonical path of musicDir + name, which
	 * resolves "..". With musicDir "/m/", "a.mp3" gives /m/a.mp3 (true) and "../x.mp3" gives
	 * /x.mp3 (false). No separator is inserted, so "/m" + "a.mp3" gives /ma.mp3 (false). An
	 * IOException also yields false.
	 */
	private static boolean isInMusicDir(String name) {
		try {
			String dir = String.valueOf(AppMusicState.musicDir);
			File base = new File(dir).getCanonicalFile();
			File target = new File(dir + name).getCanonicalFile();
			for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void startMusic() {
		Log.e("xx", "播放音频。。");
		if (!isInMusicDir(musicName)) {
			Log.e("xx", "音频路径无效  " + musicName);
			return;
		}
		if (musicPlayer != null && (musicPlayer.isPaused() || musicPlayer.isPlaying())) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
		musicPlayer = new com.garberia.audio.AudioPlayer();
		musicPlayer.setDataSource(AppMusicState.musicDir + musicName);
		musicPlayer.setLooping(true);
		musicPlayer.play();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);
		}
	}

	// 接收音频播放控制广播
	class ServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing control gives -1, which no case handles. Every broadcast overwrites
			// musicName, even pause and stop, and a missing extra makes it null.
			int control = intent.getIntExtra("control", -1);
			musicName = intent.getStringExtra("musicName");
			Log.e("xx", "control     。。" + control);
			switch (control) {
			case 1:
				Log.e("xx", "播放音乐。。");
				Log.e("xx", "state     。。" + playState);
				// From PAUSE, the existing player resumes, or the track is rebuilt if there is
				// none, and bbt resumes. From STOP, bbt is stopped and the track is started fresh.
				// In PLAY nothing restarts.
				if (playState == MusicUtil.STATE_PAUSE) {
					Log.e("xx", "播放音乐。。执行 1");
					if (musicPlayer != null) {
						musicPlayer.play();
					} else {
						startMusic();
					}
					playBbt();
				} else {
					if (playState != MusicUtil.STATE_PLAY) {
						Log.e("xx", "播放音乐。。执行 2");
						stopBbt();
						startMusic();
					}
				}
				playState = MusicUtil.STATE_PLAY;
				break;
			case 2:
				Log.e("xx", " 暂停播放。。");
				// Pause is accepted only from PLAY. playState becomes PAUSE only if a main player
				// exists, but bbt is paused regardless.
				if (playState != MusicUtil.STATE_PLAY) {
					return;
				}
				Log.e("xx", " 暂停播放。。1。");
				if (musicPlayer != null) {
					Log.e("xx", " 暂停播放。。2。");
					musicPlayer
							.pause();
					playState = MusicUtil.STATE_PAUSE;
				}
				pauseBbt();
				break;
			case 3:
				Log.e("xx", " 停止播放。。");
				// Stop is accepted from PLAY or PAUSE, with the same player-dependent state change
				// as pause.
				if (playState != MusicUtil.STATE_PLAY
						&& playState != MusicUtil.STATE_PAUSE) {
					return;
				}
				Log.e("xx", " 停止播放。。1");
				if (musicPlayer != null) {
					Log.e("xx", " 停止播放。。2");
					musicPlayer
							.stop();
					musicPlayer
							.release();
					musicPlayer = null;
					playState = MusicUtil.STATE_STOP;
				}
				stopBbt();
				break;
			}
		}
	}

	public void pauseBbt() {
		Log.e("xx", "pauseBBT。。");
		if (bbtPlayer != null) {
			if (bbtPlayer
					.isPlaying()) {
				bbtPlayer
						.pause();
			}
		}
	}
	
	/**
	 * Resumes an existing bbt player but never creates one, so a stopped bbt track stays silent.
	 */
	public void playBbt() {
		Log.e("xx", "playBBT。。");
		if (bbtPlayer != null) {
			bbtPlayer.play();
		}
	}

	/**
	 * Clears bbtPlayer only when it is playing or paused, so the next startBbt builds a fresh
	 * player.
	 */
	public void stopBbt() {
		Log.e("xx", "stopBBT。。");
		if (bbtPlayer != null
				&& (bbtPlayer
						.isPlaying() || bbtPlayer
						.isPaused())) {
			bbtPlayer.stop();
			bbtPlayer.release();
			bbtPlayer = null;
		}
	}

	// 接收双声拍播放广播
	class MusicBoxReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Name and volume persist from earlier broadcasts when absent, so a later broadcast
			// may carry only "state".
			if (arg1.hasExtra("BBTMusicName")) {
				bbtMusicName = arg1.getStringExtra("BBTMusicName");
			}
			if (arg1.hasExtra("volume")) {
				volume = arg1.getFloatExtra("volume", 0.5f);
			}
			// A missing state gives -1; only STATE_STOP and STATE_PLAY act here.
			int state = arg1.getIntExtra("state", -1);
			Log.e("xx", "sendBroadcastToService  " + state + ", musicName  "
					+ bbtMusicName + "  volume" + volume);
			switch (state) {
			case MusicUtil.STATE_STOP:
				Log.e("xx", " 停止bbt。。");
				stopBbt();
				break;

			case MusicUtil.STATE_PLAY:
				Log.e("xx", " 播放bbt。。");
				startBbt();
				break;

			}
		}
	}

	class PhoneListener extends PhoneStateListener {
		/**
		 * Set when a call interrupts PLAY, so IDLE resumes only playback the call paused, not
		 * playback the user paused.
		 */
		boolean pausedByCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall) {
					pausedByCall = false;
					try {
						if (musicPlayer != null) {
							musicPlayer
									.play();
							playBbt();
							playState = MusicUtil.STATE_PLAY;
						}
						Log.e("phoneS", "       挂机了      ");
					} catch (Exception e) {
					}
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// The OR keeps the flag through RINGING then OFFHOOK. RINGING moves playState to
				// PAUSE, so OFFHOOK computes false, yet the flag stays true until IDLE.
				pausedByCall |= playState == MusicUtil.STATE_PLAY;
				try {
					if (musicPlayer != null) {
						musicPlayer.pause();
						pauseBbt();
						playState = MusicUtil.STATE_PAUSE;
					}
					Log.e("phoneS", "       来电暂停      ");
				} catch (Exception e) {
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				pausedByCall |= playState == MusicUtil.STATE_PLAY;
				try {
					if (musicPlayer != null) {
						musicPlayer.pause();
						pauseBbt();
						playState = MusicUtil.STATE_PAUSE;
					}
					Log.e("phoneS", "       去电暂停      ");
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

}
