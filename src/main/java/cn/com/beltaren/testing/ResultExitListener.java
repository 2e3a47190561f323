/*
 * Click handler that closes the result screen.
 */
package cn.com.beltaren.testing;

import android.view.View;

import cn.com.beltaren.R;

class ResultExitListener implements View.OnClickListener {

	private final ResultActivity activity;

	ResultExitListener(ResultActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Set after finish() so the exit slides left to right.
		activity.overridePendingTransition(R.anim.in_lefttoright
				, R.anim.out_lefttoright);
	}

}
