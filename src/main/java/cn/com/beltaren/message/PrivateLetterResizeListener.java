package cn.com.beltaren.message;

import cn.com.beltaren.util.omeview.ResizeLayout;

/**
 * Handles resizes of a ResizeLayout; the callback is empty, so size changes leave the private
 * letter screen unchanged.
 */
class PrivateLetterResizeListener implements ResizeLayout.OnResizeListener {

	final PrivateLetterActivity activity;

	PrivateLetterResizeListener(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, final int oldw, final int oldh) {
	}
}
