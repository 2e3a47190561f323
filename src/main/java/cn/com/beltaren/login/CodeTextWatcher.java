/*
 * Keeps the activity's codeValid flag in step with the code text after each edit. Empty text sets
 * it false and calls disableNext, and any other text sets it true.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
	final FindPSWActivity activity;
	CodeTextWatcher(FindPSWActivity activity) {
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
		String code = s.toString();
		if(code == null ||code.length() == 0||code.equals("")){
			activity.codeValid = false;
			activity.disableNext();
		}
		else
		{
			activity.codeValid = true;
		}
		// enableNext runs after every edit, in both branches.
		activity.enableNext();
	}
}
