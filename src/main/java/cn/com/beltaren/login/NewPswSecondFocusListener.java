/*
 * Draws insureLine solid white while the confirmation field has focus, and transparent_white10
 * when it loses focus, through the activity's setBackgroundCompat.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class NewPswSecondFocusListener implements View.OnFocusChangeListener {
	final NewPSWActivity activity;

	NewPswSecondFocusListener(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.setBackgroundCompat(this.activity.insureLine, R.color.white);
		} else {
			this.activity.setBackgroundCompat(this.activity.insureLine, R.color.transparent_white10);
		}
	}
}
