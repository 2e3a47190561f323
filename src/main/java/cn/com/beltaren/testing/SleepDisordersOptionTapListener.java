/*
 * Option tap handler for the sleep disorders test. It saves the picked option's score and then
 * shows the next question or the result.
 */
package cn.com.beltaren.testing;

import android.view.View;

class SleepDisordersOptionTapListener implements
View.OnClickListener {

	private final SleepDisordersTestActivity activity;
	
	SleepDisordersOptionTapListener(SleepDisordersTestActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// the option view's id indexes the score table
		int id = v.getId();
		// The view id indexes optionScores, and question n writes slot n - 1.
		activity.answerScores[activity.currentQuestion-1] = activity.optionScores[id];
		if(activity.currentQuestion == activity.questions.length){
			activity.showResult();
		}else{
			SleepDisordersTestActivity.showQuestion(
					activity,activity.currentQuestion+1);
		}
	}

}
