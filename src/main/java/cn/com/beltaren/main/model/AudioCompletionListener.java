/*
 * When the details screen's audio player finishes a track, stops the cover rotation, puts the play
 * icon back on the button, clears the started flag and calls restoreMusic.
 */
package cn.com.beltaren.main.model;

import android.media.MediaPlayer;

import cn.com.beltaren.R;
import cn.com.beltaren.community.audio.AudioPlayer;

class AudioCompletionListener
  implements AudioPlayer.CompletionListener
{
  final MyAudioDetailsActivity activity;
  
  AudioCompletionListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCompletion(MediaPlayer player)
  {
    this.activity.stopRotation();
    this.activity.setPlayIcon(R.drawable.home_play);
    this.activity.isPlayerStarted = false;
    this.activity.restoreMusic();
  }
}
