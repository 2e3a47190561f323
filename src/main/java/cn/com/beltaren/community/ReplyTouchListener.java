/*
 * Hides the input on any touch and returns false, so the touch still reaches the view's normal
 * handling.
 */
package cn.com.beltaren.community;

import android.view.MotionEvent;
import android.view.View;

class ReplyTouchListener implements View.OnTouchListener {
	final CommentsReplyActivity activity;

	ReplyTouchListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideInput();
		return false;
	}
}
