/*
 * Infers soft-keyboard state on the reply screen from layout size changes.
 */
package cn.com.beltaren.community;

import android.view.View;

import cn.com.beltaren.util.omeview.ResizeLayout;

class KeyboardResizeListener implements ResizeLayout.OnResizeListener {
	final CommentsReplyActivity activity;

	KeyboardResizeListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// A height that grows or stays equal counts as the keyboard closing, so the comment box is
		// hidden and the field loses focus; a shrink only sets showKeyboardOnReply false.
		if (h >= oldh) {
			activity.showKeyboardOnReply = true;
			activity.commentLayout.setVisibility(View.GONE);
			activity.commentEdit.clearFocus();
		} else {
			activity.showKeyboardOnReply = false;
		}
	}
}
