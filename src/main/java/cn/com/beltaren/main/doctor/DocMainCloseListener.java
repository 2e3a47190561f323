/*
 * Closes DocMainAcitivity from its title bar, setting transitionType to 2 before calling finish.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class DocMainCloseListener implements View.OnClickListener {

	final DocMainAcitivity activity;

	DocMainCloseListener(DocMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
	}
}
