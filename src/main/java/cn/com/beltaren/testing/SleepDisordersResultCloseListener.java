/*
 * Close handler for the sleep disorders result screen: it finishes that screen and then finishes
 * ActivityStack's current activity.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.util.myactivity.ActivityStack;

class SleepDisordersResultCloseListener implements View.OnClickListener {

	private final SleepDisordersTestResultActivity activity;
	
	SleepDisordersResultCloseListener(SleepDisordersTestResultActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// The current activity is looked up after finish() was called on the result screen.
		ActivityStack.getInstance().finishActivity(ActivityStack.getInstance().currentActivity());
	}

}
