/*
 * Click handler that starts the second assessment by passing the fixed string
 * "baby_sleep_assessment_2" to the activity's startAssessment method.
 */
package cn.com.beltaren.testing;

import android.view.View;

class BabySleepAssessmentStartTwoListener implements View.OnClickListener {

	private final BabySleepAssessmentActivity activity;
	
	BabySleepAssessmentStartTwoListener(BabySleepAssessmentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.startAssessment("baby_sleep_assessment_2");
	}

}
