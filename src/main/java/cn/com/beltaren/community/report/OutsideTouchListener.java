/*
 * Dismisses the popup when a finger lifts above the top edge of its delete entry, in the content
 * view's own coordinates; returning true makes the content view consume every touch.
 */
package cn.com.beltaren.community.report;

import android.view.MotionEvent;
import android.view.View;

import cn.com.beltaren.R;

class OutsideTouchListener implements View.OnTouchListener {

	final ReportPopup popup;

	OutsideTouchListener(ReportPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.preport_delete).getTop();
		int y = (int) event.getY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}

}
