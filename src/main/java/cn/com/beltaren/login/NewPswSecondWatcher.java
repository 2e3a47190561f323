/*
 * Keeps NewPSWActivity.insureValid in step with whether the confirmation field holds any text, and
 * refreshes the save button after every edit.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class NewPswSecondWatcher implements TextWatcher {
	final NewPSWActivity activity;

	NewPswSecondWatcher(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String str = editable.toString();
		this.activity.pswEdit.getText().toString();
		// An empty field clears the flag and disables the button first. enableSaveButton is called
		// in every case, after the flag is updated, so it sees the current value; for example,
		// deleting the last character sets insureValid false before it runs.
		if (str.length() == 0 || str.equals("")) {
			this.activity.insureValid = false;
			this.activity.disableSaveButton();
		} else {
			this.activity.insureValid = true;
		}
		this.activity.enableSaveButton();
	}
}
