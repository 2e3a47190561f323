/*
 * Closes BBTExplainActivity when clicked, first setting the activity's transitionType field to 2
 * and then calling finish.
 */
package cn.com.beltaren.mix;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BBTExplainActivity activity;
	
	BackClickListener(BBTExplainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.transitionType = 2;
		activity.finish();
	}
	
}
