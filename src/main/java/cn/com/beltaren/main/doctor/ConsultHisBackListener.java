/*
 * Back button of the consult history screen: sets transition type 2 on the activity, then finishes
 * it.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class ConsultHisBackListener implements View.OnClickListener {
final DoConsultHisAcitivity activity;
ConsultHisBackListener(DoConsultHisAcitivity activity){
	this.activity = activity;
}
	@Override
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
		
	}
}
