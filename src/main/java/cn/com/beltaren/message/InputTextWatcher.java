package cn.com.beltaren.message;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the letter be sent only while the input holds more than blanks.
 */
class InputTextWatcher implements TextWatcher {

	final PrivateLetterActivity activity;

	InputTextWatcher(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
