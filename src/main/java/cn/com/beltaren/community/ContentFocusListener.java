/*
 * Points the expression adapter at the content field whenever that field gains focus, so inserted
 * expressions go there.
 */
package cn.com.beltaren.community;

import android.view.View;

class ContentFocusListener implements View.OnFocusChangeListener {
	final SendPostActivity activity;

	ContentFocusListener(SendPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Skipped on focus loss and while no adapter exists.
		if (hasFocus && activity.expressionAdapter != null) {
			activity.expressionAdapter.setEditText(activity.contentEdit);
		}
	}
}
