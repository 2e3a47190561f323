/*
 * Back handler for the sleep disorders test. It steps currentQuestion back and shows that
 * question, or closes the test when the count reaches zero.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.R;

class SleepDisordersPrevListener implements View.OnClickListener {

	private final SleepDisordersTestActivity activity;
	
	SleepDisordersPrevListener(SleepDisordersTestActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Decrements first, so going back from question 1 gives 0: no question 0 is shown and the
		// finish branch runs.
		activity.currentQuestion--;
		if(activity.currentQuestion>0){
			SleepDisordersTestActivity.showQuestion(activity, activity.currentQuestion);
		}
		if(activity.currentQuestion==0){
			activity.finish();
			activity.overridePendingTransition(R.anim.in_lefttoright
					, R.anim.out_lefttoright);
		}
	}

}
