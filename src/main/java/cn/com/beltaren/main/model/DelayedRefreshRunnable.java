/*
 * When run, posts message 201511302 to the details screen's handler, which then opens the reply
 * input.
 */
package cn.com.beltaren.main.model;

class DelayedRefreshRunnable
  implements Runnable
{
  final MyAudioDetailsActivity activity;
  
  DelayedRefreshRunnable(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.handler.sendEmptyMessage(201511302);
  }
}
