/*
 * Click handler on the activation tip screen that opens MonitorActivatePillow with extra "type"
 * set to 4. It applies the right-to-left slide animation, sets transition type 1 and finishes the
 * tip screen.
 */
package cn.com.beltaren.main.doctor;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.monitoring.MonitorActivatePillow;

class MonitorOpenListener implements View.OnClickListener {
	final DocActivationTipAcitivity activity;
	MonitorOpenListener(DocActivationTipAcitivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, MonitorActivatePillow.class);
		intent.putExtra("type", 4);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
		activity.transitionType = 1;
		activity.finish();
		
	}
}
