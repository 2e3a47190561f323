/*
 * Back button of the consult screen: sets the activity's transition type to 2, then finishes the
 * activity.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class ConsultBackListener implements View.OnClickListener {
	final DoConsultAcitivity activity;
	ConsultBackListener(DoConsultAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
		
	}

}
