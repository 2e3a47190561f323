/*
 * Back handler for the sleep test content screen. It moves currentQuestion back one and shows that
 * question.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.R;

class SleepTestContentPrevListener implements View.OnClickListener {

	private final SleepTestContentActivity activity;
	
	SleepTestContentPrevListener(SleepTestContentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// From question 1 this reaches 0, which skips showQuestion and closes the screen with a
		// left-to-right slide.
		activity.currentQuestion--;
		if(activity.currentQuestion>0){
			SleepTestContentActivity.showQuestion(activity, activity.currentQuestion);
		}
		if(activity.currentQuestion==0){
			activity.finish();
			activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
		}
	}

}
