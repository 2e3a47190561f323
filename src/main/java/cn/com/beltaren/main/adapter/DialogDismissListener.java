/*
 * Chains a second scale animation onto a first one. It is registered as the listener of the first
 * animation, and when that animation ends it starts nextAnimation on the same TextView, so the
 * view pops in two steps.
 */
package cn.com.beltaren.main.adapter;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Second stage of the praise pop: when the first scale ends, the view plays the next one.
 */
class DialogDismissListener implements Animation.AnimationListener {
	final CommentListAdapter adapter;
	private final TextView view;
	private final ScaleAnimation nextAnimation;

	DialogDismissListener(CommentListAdapter adapter, TextView view, ScaleAnimation nextAnimation) {
		this.adapter = adapter;
		this.view = view;
		this.nextAnimation = nextAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.startAnimation(nextAnimation);
	}
}
