/*
 * Reacts to the end of an animation by swapping two layouts of the LockActivity_new it was made
 * with: equipmentLayout leaves the screen and unlockLayout comes back.
 */
package cn.com.beltaren;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the equipment panel has slid out, hides it and shows the unlock layout again.
 */
class LockAnimationListener implements Animation.AnimationListener {
    final LockActivity_new lockActivity;

    LockAnimationListener(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs only after the animation has finished, so the panel stays visible for the
        // whole slide. GONE rather than INVISIBLE also frees the space it took.
        lockActivity.equipmentLayout.setVisibility(View.GONE);
        lockActivity.unlockLayout.setVisibility(View.VISIBLE);
    }
}
