/*
 * Colours the activity's codeLine view by focus through setBackgroundRes: white while the watched
 * view holds focus, textBlue2 once focus leaves it.
 */
package cn.com.beltaren.login;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import cn.com.beltaren.R;

class CodeFocusListener implements OnFocusChangeListener {
	final FindPSWActivity activity;
	CodeFocusListener(FindPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.setBackgroundRes(activity.codeLine, R.color.white);
		} else {
			activity.setBackgroundRes(activity.codeLine, R.color.textBlue2);
		}
	}
}
