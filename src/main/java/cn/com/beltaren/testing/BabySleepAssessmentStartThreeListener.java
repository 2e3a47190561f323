/*
 * Click handler that starts the third assessment by handing the fixed string
 * "baby_sleep_assessment_3" to the activity's startAssessment method.
 */
package cn.com.beltaren.testing;

import android.view.View;

class BabySleepAssessmentStartThreeListener implements View.OnClickListener {

	private final BabySleepAssessmentActivity activity;
	
	BabySleepAssessmentStartThreeListener(BabySleepAssessmentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.startAssessment("baby_sleep_assessment_3");
	}

}
