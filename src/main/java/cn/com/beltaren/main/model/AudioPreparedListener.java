package cn.com.beltaren.main.model;

import android.media.MediaPlayer;

import cn.com.beltaren.R;

/**
 * On prepare, clears the loading animation and request flag before starting rotation, then starts
 * the player.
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
    // Started last, as the player's own prepared listener would, so the UI state is already set.
    player.start();
  }
}
