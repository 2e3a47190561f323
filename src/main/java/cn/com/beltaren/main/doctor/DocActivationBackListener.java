/*
 * Back button of the activation screen: sets transition type 2 on the activity, then finishes the
 * activity.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class DocActivationBackListener implements View.OnClickListener {
	final DocActivationAcitivity activity;
	DocActivationBackListener(DocActivationAcitivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
	}
}
