/*
 * Highlights the phone field's underline, activity.phoneLine, in white while the field has focus,
 * and returns it to transparent_white10 when focus leaves.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

import cn.com.beltaren.R;

class BindPhoneFirstFocusListener implements View.OnFocusChangeListener {

	final DocBindPhoneAcitivity activity;

	BindPhoneFirstFocusListener(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.setBackgroundRes(activity.phoneLine, R.color.white);
		} else {
			activity.setBackgroundRes(activity.phoneLine,
					R.color.transparent_white10);
		}
	}
}
