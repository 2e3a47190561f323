/*
 * When run, logs and starts the main screen's automatic download through the activity held by the
 * given layout-change listener.
 */
package cn.com.beltaren.main.model;

import android.util.Log;

class AutoDownloadRunnable
  implements Runnable
{
  final MyAudioMainActivity.LayoutChangeListener owner;
  
  AutoDownloadRunnable(MyAudioMainActivity.LayoutChangeListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    Log.e("xx", "自动下载  --------1---------------");
    this.owner.activity.startAutoDownload();
  }
}
