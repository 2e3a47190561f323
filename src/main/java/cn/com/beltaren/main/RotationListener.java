/*
 * Copies each animation frame's "rotation" value into the fragment's avatarRotation field, so the
 * fragment always holds the avatar's current angle.
 */
package cn.com.beltaren.main;

import com.nineoldandroids.animation.ValueAnimator;

/*package*/ class RotationListener implements ValueAnimator.AnimatorUpdateListener {

	final MainFragment owner;

	RotationListener(final MainFragment owner) {
		this.owner = owner;
	}

	// 动画更新时记录当前旋转角度
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		owner.avatarRotation = (Float) animation.getAnimatedValue("rotation");
	}

}
