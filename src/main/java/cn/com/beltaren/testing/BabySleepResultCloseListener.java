/*
 * Close handler for the baby sleep result screen: it finishes that screen and then asks the shared
 * ActivityStack twice to finish its current activity.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.util.myactivity.ActivityStack;

class BabySleepResultCloseListener implements View.OnClickListener {

	private final BabySleepAssessmentResultActivity activity;
	
	BabySleepResultCloseListener(BabySleepAssessmentResultActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// Each call reads currentActivity() again, so the two lines can close two different
		// screens.
		ActivityStack.getInstance().finishActivity(ActivityStack.getInstance().currentActivity());
		ActivityStack.getInstance().finishActivity(ActivityStack.getInstance().currentActivity());
	}

}
