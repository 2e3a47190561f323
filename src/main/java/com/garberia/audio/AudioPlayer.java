/*
 * Wraps one MediaPlayer and mirrors its state in three flags, so play, pause and stop only call
 * the MediaPlayer in states it accepts. setDataSource prepares synchronously, so the player can
 * start at once; stop clears prepared, and the next play prepares again. The loudness heard is
 * this player's volume times AudioEngine's master volume, reapplied whenever either one changes.
 */
package com.garberia.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

/**
 * One sound on android.media.MediaPlayer. The source is a file path, or else an asset name
 * looked up through the context given to AudioEngine.init.
 */
public class AudioPlayer {

	private static final String TAG = "AudioPlayer";

	private MediaPlayer player;
	private boolean prepared = false;
	private boolean playing = false;
	private boolean paused = false;
	private boolean looping = false;
	private float volume = 1.0f;

	public AudioPlayer() {
		// Registering here lets AudioEngine's setVolume and release reach this player; only
		// release() removes it again.
		AudioEngine.register(this);
	}

	public static AudioPlayer create(String path) {
		AudioPlayer audioPlayer = new AudioPlayer();
		audioPlayer.setDataSource(path);
		return audioPlayer;
	}

	/**
	 * Opens and prepares the source. A source that cannot be opened is logged and leaves the
	 * player silent.
	 */
	public void setDataSource(String path) {
		// Drops any earlier MediaPlayer first, so calling this twice never leaks a native player,
		// and a failure below leaves player null instead of the old source.
		releasePlayer();
		MediaPlayer mp = new MediaPlayer();
		try {
			File file = new File(path);
			Context context = AudioEngine.getContext();
			// An absolute path, or any path when init was never given a context, goes straight to
			// MediaPlayer; otherwise a relative path names an asset opened through the
			// AssetManager.
			if (file.isAbsolute() || context == null) {
				mp.setDataSource(path);
			} else {
				AssetFileDescriptor afd = context.getAssets().openFd(path);
				try {
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					closeQuietly(afd);
				}
			}
			mp.setLooping(looping);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer m) {
					// Completion clears the flags so that isPlaying turns false when a one-shot
					// sound ends; with looping set, the flags are left alone.
					if (!looping) {
						playing = false;
						paused = false;
					}
				}
			});
			mp.prepare();
			// player and prepared are set only after prepare succeeds, so after a failed source
			// play() returns at once.
			player = mp;
			prepared = true;
			applyVolume();
		} catch (Exception e) {
			Log.e(TAG, "cannot open " + path, e);
			mp.release();
		}
	}

	/** The player holds its own copy of the descriptor, so failing to close ours leaves it usable. */
	private static void closeQuietly(AssetFileDescriptor afd) {
		try {
			afd.close();
		} catch (Exception e) {
			Log.w(TAG, "cannot close asset descriptor", e);
		}
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
		if (player != null) {
			player.setLooping(looping);
		}
	}

	public void setVolume(float volume) {
		this.volume = Math.max(0f, Math.min(1f, volume));
		applyVolume();
	}

	public float getVolume() {
		return volume;
	}

	void applyVolume() {
		if (player != null) {
			// Example: a player volume of 0.5 with a master of 0.8 gives 0.4 on both channels.
			float v = volume * AudioEngine.getVolume();
			player.setVolume(v, v);
		}
	}

	/** Starts, or resumes after pause. */
	public void play() {
		if (player == null) {
			return;
		}
		// prepared is false here only after stop(), which leaves the MediaPlayer stopped, and it
		// must be prepared again before start.
		if (!prepared) {
			try {
				player.prepare();
				prepared = true;
			} catch (Exception e) {
				Log.e(TAG, "prepare failed", e);
				return;
			}
		}
		player.start();
		playing = true;
		paused = false;
	}

	public void pause() {
		if (player != null && playing) {
			player.pause();
			playing = false;
			paused = true;
		}
	}

	/** Stops; a later play() prepares the same source again from the start. */
	public void stop() {
		// MediaPlayer.stop is called only when the player is started or paused, never on one that
		// is already stopped.
		if (player != null && (playing || paused)) {
			player.stop();
			prepared = false;
		}
		playing = false;
		paused = false;
	}

	public void release() {
		releasePlayer();
		AudioEngine.unregister(this);
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playing = false;
		paused = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPaused() {
		return paused;
	}
}
