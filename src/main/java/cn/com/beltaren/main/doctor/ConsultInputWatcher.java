/*
 * Text watcher for the consult form that asks the activity to update its submit button after every
 * edit. The before-change and on-change callbacks are empty.
 */
package cn.com.beltaren.main.doctor;

import android.text.Editable;
import android.text.TextWatcher;

class ConsultInputWatcher implements TextWatcher {
	final DoConsultAcitivity activity;
	ConsultInputWatcher(DoConsultAcitivity activity){
		this.activity =activity;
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
