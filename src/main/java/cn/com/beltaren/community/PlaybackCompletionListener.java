package cn.com.beltaren.community;

import android.media.MediaPlayer;

import cn.com.beltaren.R;
import cn.com.beltaren.community.audio.AudioPlayer;

/**
 * Restores the play button and player state when audio finishes.
 */
class PlaybackCompletionListener implements AudioPlayer.CompletionListener {
    final DetailsActivity activity;

    PlaybackCompletionListener(DetailsActivity target) {
        this.activity = target;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.playButton.setBackgroundResource(R.drawable.btn_previous_play);
        this.activity.isPlaying = false;
        // Playing is cleared before the reset, so anything reading isPlaying during the reset sees
        // it stopped.
        this.activity.resetPlayer();
    }
}
