/*
 * Click listener for the consult screen whose onClick performs no action at all.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final DoConsultAcitivity activity;
	NoOpClickListener(DoConsultAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
	}

}
