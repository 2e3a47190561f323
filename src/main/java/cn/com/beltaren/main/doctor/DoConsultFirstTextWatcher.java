/*
 * Asks DoConsultAcitivity to re-evaluate its submit button after every change to the first watched
 * field; the other two callbacks do nothing.
 */
package cn.com.beltaren.main.doctor;

import android.text.Editable;
import android.text.TextWatcher;

class DoConsultFirstTextWatcher implements TextWatcher {

	final DoConsultAcitivity activity;

	DoConsultFirstTextWatcher(DoConsultAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSubmitButton();
	}
}
