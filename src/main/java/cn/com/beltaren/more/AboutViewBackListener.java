/*
 * Closes the About screen when its back button is tapped, playing the left-to-right slide instead
 * of the default exit animation.
 */
package cn.com.beltaren.more;

import android.view.View;

import cn.com.beltaren.R;

class AboutViewBackListener implements View.OnClickListener {
	final AboutViewActivity activity;
	
	AboutViewBackListener(final AboutViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// The transition only takes effect when called right after finish.
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}

}
