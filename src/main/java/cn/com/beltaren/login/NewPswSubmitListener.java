/*
 * Forwards a click straight to NewPSWActivity.showExitDialog without checking any field.
 */
package cn.com.beltaren.login;

import android.view.View;

class NewPswSubmitListener implements View.OnClickListener {
	final NewPSWActivity activity;

	NewPswSubmitListener(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.showExitDialog();
	}
}
