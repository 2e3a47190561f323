/*
 * Chains two animations on one view: it holds the follow-up animation and starts it as soon as the
 * animation it listens to ends.
 */
package cn.com.beltaren.community.adapter;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Second stage of the like pop of CommentAdapter: when the first scale ends, the text view runs
 * the next one.
 */
class DialogDismissListener implements Animation.AnimationListener {

	final CommentAdapter adapter;
	final TextView view;
	final Animation next;

	DialogDismissListener(CommentAdapter adapter, TextView view, Animation next) {
		this.adapter = adapter;
		this.view = view;
		this.next = next;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Starting from onAnimationEnd makes the two run back to back, with no overlap.
		view.startAnimation(next);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
