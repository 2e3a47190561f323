/*
 * Click handler that finishes the question activity with the default transition.
 */
package cn.com.beltaren.testing;

import android.view.View;

class DoSelectFinishListener implements View.OnClickListener {

	private final DoSelectActivity activity;
	
	DoSelectFinishListener(DoSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
