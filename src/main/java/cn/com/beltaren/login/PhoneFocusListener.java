/*
 * Colours the activity's phoneLine view by focus through setBackgroundRes: white while the watched
 * view holds focus, textBlue2 once focus leaves it.
 */
package cn.com.beltaren.login;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import cn.com.beltaren.R;

class PhoneFocusListener implements OnFocusChangeListener {
	final FindPSWActivity activity;
	PhoneFocusListener(FindPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.setBackgroundRes(activity.phoneLine, R.color.white);
		} else {
			activity.setBackgroundRes(activity.phoneLine, R.color.textBlue2);
		}
		
	}
}
