/*
 * When run, posts message 201511301 to the details screen's handler, which then shows the sofa
 * view.
 */
package cn.com.beltaren.main.model;

class DelayedLoadRunnable
  implements Runnable
{
  final MyAudioDetailsActivity activity;
  
  DelayedLoadRunnable(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.handler.sendEmptyMessage(201511301);
  }
}
