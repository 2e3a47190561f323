/*
 * Handles taps on the main screen's audio list and picks an action from the count the music DAO
 * returns for the tapped audio id. A count of 5 hands the tapped track to the registered music
 * listener. A count of 3 drives playback through AppMusicState. In that case the stored current
 * and session music ids in UserData decide between a first play, the first play after a restart,
 * pausing or resuming the same track, and switching to another track.
 */
package cn.com.beltaren.main.model;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.data.UserData;

class AudioItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyAudioMainActivity activity;
  
  AudioItemClickListener(MyAudioMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int audioId = AppMusicState.musicList.get(position).getAudioId();
    // Only counts of 5 and 3 lead to any action; any other count leaves the tap ignored.
    int state = this.activity.musicDao.getAudioIdCount(audioId);
    if (state == 5)
    {
      // When no music listener is registered, a count of 5 does nothing.
      if (AppMusicState.musicListener != null) {
        AppMusicState.musicListener.onMusicClick(AppMusicState.musicList.get(position));
      }
    }
    else if (state == 3)
    {
      AppMusicState.stopRequested = false;
      // A current id of -1 means nothing has played yet, so the tapped index is saved before play
      // starts.
      if (UserData.getCurrentMusicId(this.activity.context) == -1)
      {
        Log.e(this.activity.TAG, "首次播放-----");
        AppMusicState.playbackEnded = false;
        this.activity.saveSelectedIndex(position);
        AppMusicState.play(this.activity.context);
      }
      else if (UserData.getSessionMusicId(this.activity.context) == -1)
      {
        Log.e(this.activity.TAG, "退出程序后进入第一次播放----");
        // Unlike the first-play branch, this branch does not save the tapped position;
        // findPlayingIndex is called instead before play.
        this.activity.findPlayingIndex();
        AppMusicState.playbackEnded = false;
        AppMusicState.play(this.activity.context);
      }
      else if (String.valueOf(UserData.getCurrentMusicId(this.activity.context)).equals(AppMusicState.musicList.get(position).getMusicId()))
      {
        // the clicked track is the current one: toggle between pause and resume
        if (MusicUtil.isPaused)
        {
          Log.e(this.activity.TAG, "暂停--播放----");
          AppMusicState.pause(this.activity.context);
        }
        else
        {
          Log.e(this.activity.TAG, "继续--播放----");
          AppMusicState.playbackEnded = false;
          AppMusicState.resume(this.activity.context);
        }
      }
      else
      {
        Log.e(this.activity.TAG, "--播放 下一首----");
        AppMusicState.playbackEnded = false;
        // A different track starts from its beginning, so the saved play position is reset to 0
        // before the new index is saved and played.
        UserData.setPlayPosition(this.activity.context, 0);
        this.activity.saveSelectedIndex(position);
        AppMusicState.play(this.activity.context);
      }
      AppMusicState.needRestorePlayState = true;
      // Every count-3 tap ends here, so the list is redrawn after each of the four playback
      // branches.
      this.activity.musicAdapter.notifyDataSetChanged();
    }
  }
}
