/*
 * Closes the recommendation screen when its back button is tapped, sliding it out from left to
 * right.
 */
package cn.com.beltaren.more;

import android.view.View;
import android.view.View.OnClickListener;

import cn.com.beltaren.R;

class AppRecommendBackListener implements OnClickListener {
	final AppRecommendActivity activity;

	AppRecommendBackListener(final AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭该页面
		activity.finish();
		// Called right after finish so this slide replaces the default exit animation.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}

}
