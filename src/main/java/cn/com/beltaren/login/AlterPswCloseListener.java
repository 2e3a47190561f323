/*
 * Closes the password-change screen when its view is clicked, after setting the activity's
 * transitionType to 2.
 */
package cn.com.beltaren.login;

import android.view.View;
import android.view.View.OnClickListener;

class AlterPswCloseListener implements OnClickListener {
	final AlterPSWActivity activity;
	AlterPswCloseListener(AlterPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.transitionType = 2;
		activity.finish();
	}
}
