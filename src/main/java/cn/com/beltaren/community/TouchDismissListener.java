/*
 * Hides the comment input on any touch of the attached view, and returns false so the view still
 * handles the touch normally.
 */
package cn.com.beltaren.community;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final DetailsActivity activity;

    TouchDismissListener(DetailsActivity target) {
        this.activity = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideCommentInput();
        return false;
    }
}
