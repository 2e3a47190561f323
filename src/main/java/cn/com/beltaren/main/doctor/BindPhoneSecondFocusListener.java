/*
 * Highlights the code field's underline, activity.codeLine, in white while the field has focus,
 * and returns it to transparent_white10 when focus leaves.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

import cn.com.beltaren.R;

class BindPhoneSecondFocusListener implements View.OnFocusChangeListener {

	final DocBindPhoneAcitivity activity;

	BindPhoneSecondFocusListener(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.setBackgroundRes(activity.codeLine, R.color.white);
		} else {
			activity.setBackgroundRes(activity.codeLine,
					R.color.transparent_white10);
		}
	}
}
