/*
 * Finishes DocViewActivity and plays the left-to-right slide.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

import cn.com.beltaren.R;

/**
 * @Description: 关闭view页面
 * 
 */
class DocViewBackListener implements View.OnClickListener {

	final DocViewActivity activity;

	DocViewBackListener(DocViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Placed directly after finish() so it overrides the closing animation.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
