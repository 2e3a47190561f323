/*
 * Option click handler for the sleep disorders test. It stores the chosen option's score, then
 * shows the next question or, after the last one, the result.
 */
package cn.com.beltaren.testing;

import android.view.View;

class SleepDisordersOptionClickListener implements
View.OnClickListener {

	private final SleepDisordersTestActivity activity;
	
	SleepDisordersOptionClickListener(SleepDisordersTestActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// the option view's id indexes the score table
		int id = v.getId();
		// currentQuestion is 1-based; for example, question 1 writes answerScores[0] from
		// optionScores[view id].
		activity.answerScores[activity.currentQuestion-1] = activity.optionScores[id];
		if(activity.currentQuestion == activity.questions.length){
			activity.showResult();
		}else{
			SleepDisordersTestActivity.showQuestion(
					activity,activity.currentQuestion+1);
		}
	}

}
