/*
 * Closes the share sheet when a touch is released above the top of its share_popup panel, and
 * returns true for every event so touches on the root view go no further.
 */
package cn.com.beltaren.main.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.com.beltaren.R;

class SharePopupTouchListener implements OnTouchListener {
    final SharePopup sharePopup;

    SharePopupTouchListener(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = sharePopup.view.findViewById(R.id.share_popup).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
                sharePopup.dismiss();
            }
        }

        return true;
    }
}
