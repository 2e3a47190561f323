/*
 * Back button of the activation tip screen: sets the activity's transition type to 2, then
 * finishes it.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class DocActivationTipBackListener implements View.OnClickListener {
	final DocActivationTipAcitivity activity;
	DocActivationTipBackListener(DocActivationTipAcitivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
	}
}
