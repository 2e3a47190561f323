/*
 * Dismisses PhoneDownPopup when a touch is released above the top edge of the share_popup panel in
 * its layout, and consumes every touch event it sees.
 */
package cn.com.beltaren.main.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.com.beltaren.R;

class PhoneDownTouchListener implements OnTouchListener {
	final PhoneDownPopup popup;

	PhoneDownTouchListener(PhoneDownPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = popup.view.findViewById(R.id.share_popup).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				popup.dismiss();
			}
		}
		return true;
	}
}
