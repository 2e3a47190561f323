/*
 * Click handler that finishes the sleep disorders test activity with the default transition.
 */
package cn.com.beltaren.testing;

import android.view.View;

class SleepDisordersFinishListener implements View.OnClickListener {

	private final SleepDisordersTestActivity activity;
	
	SleepDisordersFinishListener(SleepDisordersTestActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
