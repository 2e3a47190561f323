/*
 * Shows the activity's comment layout only while the resized layout is shorter than it was before,
 * and hides it otherwise.
 */
package cn.com.beltaren.message;

import android.view.View;

import cn.com.beltaren.util.omeview.ResizeLayout;

/**
 * 布局尺寸变化监听
 */
class ResizeVisibilityListener implements ResizeLayout.OnResizeListener {

	final SystemActivity activity;

	ResizeVisibilityListener(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, int ow, int oh) {
		// Example: an old height of 1200 and a new height of 700 gives 700 < 1200, so the layout
		// is shown; an equal or larger height hides it.
		if (h >= oh) {
			activity.commentLayout.setVisibility(View.GONE);
		} else {
			activity.commentLayout.setVisibility(View.VISIBLE);
		}
	}

}
