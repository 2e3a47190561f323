/*
 * Wraps one MediaPlayer on the music stream. Playback is asynchronous: play resets the player,
 * sets the address and returns at once, and the prepared listener starts the sound later. After
 * release the player is null, and from then on pause and resume do nothing while isPlaying returns
 * false.
 */
package cn.com.beltaren.community.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays the preview of a mix from its address. The MediaPlayer is made with the player, so a
 * screen can set its own listeners on it; play(url) starts from the beginning, pause and resume
 * hold and continue, release frees it. The completion listener is told when the preview ends.
 */
public class AudioPlayer {

	/** Told when the audio has played to its end. */
	public interface CompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public MediaPlayer mediaPlayer;
	private String url;
	private CompletionListener completionListener;

	public AudioPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Starts once prepared; a screen may put its own prepared listener in its place.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// With no listener set, the end of the audio passes without any effect.
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
	}

	public AudioPlayer(String url) {
		this();
		this.url = url;
	}

	/**
	 * This writes the same field as setCompletionListener, so whichever of the two is called last
	 * wins.
	 */
	public void setPlaybackListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	public void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	/** Plays url from its start; the audio starts once it is prepared. */
	public void play(String url) throws Exception {
		this.url = url;
		// reset puts the player back in its idle state, the only state that accepts setDataSource.
		// This is what lets a second play follow the first.
		mediaPlayer.reset();
		mediaPlayer.setDataSource(url);
		// prepareAsync does not block. An address that cannot be opened is reported later through
		// the player's error path rather than thrown here.
		mediaPlayer.prepareAsync();
	}

	/** Plays the address the player was made with. */
	public void play() throws Exception {
		play(url);
	}

	public void pause() {
		// isPlaying is false while preparation is still running, so a pause right after play does
		// nothing and the sound still starts.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void resume() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
