/*
 * Click handler that finishes the baby sleep assessment activity it was built with, using the
 * default transition and no extra cleanup.
 */
package cn.com.beltaren.testing;

import android.view.View;

class BabySleepAssessmentFinishListener implements View.OnClickListener {

	private final BabySleepAssessmentActivity activity;
	
	BabySleepAssessmentFinishListener(BabySleepAssessmentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
