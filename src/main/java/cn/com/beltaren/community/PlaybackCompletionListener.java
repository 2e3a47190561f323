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
        this.activity.mixLoadingView.setBackgroundResource(R.drawable.btn_previous_play);
        this.activity.audioStarted = false;
        // Started is cleared before app music resumes, so the next tap plays the preview again.
        this.activity.resumeMusic();
    }
}
