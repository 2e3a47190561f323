/*
 * Back button of the phone-binding screen: sets the activity's transition type to 2, then finishes
 * the activity.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class DocBindPhoneBackListener implements View.OnClickListener {
	final DocBindPhoneAcitivity activity;
	DocBindPhoneBackListener(DocBindPhoneAcitivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
	}
}
