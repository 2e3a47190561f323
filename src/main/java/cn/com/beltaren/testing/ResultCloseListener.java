/*
 * Close handler for the result screen: it finishes that screen, then finishes whatever
 * ActivityStack reports as current.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.util.myactivity.ActivityStack;

class ResultCloseListener implements View.OnClickListener {

	private final ResultActivity activity;
	
	ResultCloseListener(ResultActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// currentActivity() is read after finish() was requested, so the stack decides which
		// screen this closes.
		ActivityStack.getInstance().finishActivity(ActivityStack.getInstance().currentActivity());
	}

}
