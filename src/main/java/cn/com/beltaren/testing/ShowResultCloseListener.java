/*
 * Close handler that finishes the result screen and then the question screen through
 * DoSelectActivity's static field.
 */
package cn.com.beltaren.testing;

import android.view.View;

class ShowResultCloseListener implements View.OnClickListener {

	private final ShowResultActivity activity;
	
	ShowResultCloseListener(ShowResultActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// Throws a NullPointerException if DoSelectActivity.activity is null.
		DoSelectActivity.activity.finish();
	}

}
