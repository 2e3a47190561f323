/*
 * Click handler that closes the baby sleep assessment screen.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.R;

class BabySleepAssessmentExitListener implements View.OnClickListener {

	private final BabySleepAssessmentActivity activity;
	
	BabySleepAssessmentExitListener(BabySleepAssessmentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// Set right after finish() so this close slides left to right instead of using the default
		// animation.
		activity.overridePendingTransition(R.anim.in_lefttoright
				, R.anim.out_lefttoright);
	}

}
