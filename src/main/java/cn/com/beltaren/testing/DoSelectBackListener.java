package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.R;

/**
 * Back button handler for the question screen: it steps back one question or, at the first
 * question, closes the screen.
 */
class DoSelectBackListener implements View.OnClickListener {

	private final DoSelectActivity activity;
	DoSelectBackListener(DoSelectActivity a){
		activity=a;
	}
	@Override
	public void onClick(View v) {
		// At index 0 there is no earlier question, so back leaves the activity instead of making
		// the index negative.
		if (activity.currentIndex > 0) {
			activity.currentIndex--;
			// The adapter gets the new index along with the activity, so both point at the same
			// question.
			activity.adapter.setCurrentIndex(activity.currentIndex);
			DoSelectActivity
					.showQuestion(activity, activity.currentIndex);
		} else {
			activity.finish();
			activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
		}
	}

}
