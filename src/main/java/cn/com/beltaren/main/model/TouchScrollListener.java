/*
 * Hides the reply input on any touch of the view and returns false, so the touch still reaches the
 * view's normal handling.
 */
package cn.com.beltaren.main.model;

import android.view.MotionEvent;
import android.view.View;

class TouchScrollListener
  implements View.OnTouchListener
{
  final MyAudioDetailsActivity activity;
  
  TouchScrollListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    this.activity.hideReplyInput();
    return false;
  }
}
