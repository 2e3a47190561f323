/*
 * Click handler that starts the first assessment by passing the fixed string
 * "baby_sleep_assessment_1" to the activity's startAssessment method.
 */
package cn.com.beltaren.testing;

import android.view.View;

class BabySleepAssessmentStartOneListener implements View.OnClickListener {

	private final BabySleepAssessmentActivity activity;
	
	BabySleepAssessmentStartOneListener(BabySleepAssessmentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.startAssessment("baby_sleep_assessment_1");
	}

}
