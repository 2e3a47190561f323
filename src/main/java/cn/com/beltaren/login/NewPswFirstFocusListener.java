/*
 * Draws pswLine solid white while the new-password field has focus, and transparent_white10 when
 * it loses focus, through the activity's setBackgroundCompat.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class NewPswFirstFocusListener implements View.OnFocusChangeListener {
	final NewPSWActivity activity;

	NewPswFirstFocusListener(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.setBackgroundCompat(this.activity.pswLine, R.color.white);
		} else {
			this.activity.setBackgroundCompat(this.activity.pswLine, R.color.transparent_white10);
		}
	}
}
