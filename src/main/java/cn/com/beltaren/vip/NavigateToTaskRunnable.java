/*
 * Runnable that closes the activation screen and opens the task screen with a right-to-left slide.
 * It reaches the activity through the listener that posted it.
 */
package cn.com.beltaren.vip;

import android.content.Intent;

import cn.com.beltaren.R;

// - - - - - - - - - - - - - -页面跳转 - - - - - - - - - - - - - -
class NavigateToTaskRunnable implements Runnable
{
	final NavigateAfterDismissListener listener;
    NavigateToTaskRunnable(NavigateAfterDismissListener navigateafterdismisslistener)
    {
        super();
        listener = navigateafterdismisslistener;
    }

    public void run()
    {
        // finish only asks for the activity to close, so the startActivity and transition calls
        // after it still run on this activity.
        listener.activity.finish();
		// 跳转到我的任务页面
		Intent intent = new Intent(listener.activity.currentActivity, MyTaskActivity.class);
		listener.activity.startActivity(intent);
		listener.activity.currentActivity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
    }
}
