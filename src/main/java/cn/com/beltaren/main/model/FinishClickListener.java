/*
 * Closes the audio details screen by finishing its activity, whatever view was clicked.
 */
package cn.com.beltaren.main.model;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final MyAudioDetailsActivity activity;
  
  FinishClickListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
