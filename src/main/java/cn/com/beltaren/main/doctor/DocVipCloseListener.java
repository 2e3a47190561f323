/*
 * Closes DocVipAcitivity from its title bar back button, setting transitionType to 2 before
 * finish.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class DocVipCloseListener implements View.OnClickListener {

	final DocVipAcitivity activity;

	DocVipCloseListener(DocVipAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
	}
}
