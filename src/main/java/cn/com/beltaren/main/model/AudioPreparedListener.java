package cn.com.beltaren.main.model;

import android.media.MediaPlayer;

import cn.com.beltaren.R;

/**
 * On prepare, clears the loading animation and request flag before starting rotation, then passes
 * the player on to audioPlayer.
 */
class AudioPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final MyAudioDetailsActivity activity;
  
  AudioPreparedListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPrepared(MediaPlayer player)
  {
    this.activity.playPauseButton.clearAnimation();
    this.activity.isPlaying = true;
    this.activity.playRequested = false;
    this.activity.startRotation();
    this.activity.setPlayIcon(R.drawable.home_pause);
    // Forwarded last, so the UI state is already set when the wrapped player reacts.
    this.activity.audioPlayer.onPrepared(player);
  }
}
