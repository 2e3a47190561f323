/*
 * Click handler that finishes the sleep test content activity with the default transition.
 */
package cn.com.beltaren.testing;

import android.view.View;

class SleepTestContentFinishListener implements View.OnClickListener {

	private final SleepTestContentActivity activity;
	
	SleepTestContentFinishListener(SleepTestContentActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
