/*
 * Forwards each global layout pass of the content view to ActivityHelper.onKeyboardChanged.
 * Holding the helper keeps it alive while the listener is registered.
 */
package cn.com.beltaren.util.myactivity;

import android.view.ViewTreeObserver;

class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
  final ActivityHelper helper;

  ContentLayoutListener(ActivityHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onGlobalLayout()
  {
    helper.onKeyboardChanged();
  }
}
