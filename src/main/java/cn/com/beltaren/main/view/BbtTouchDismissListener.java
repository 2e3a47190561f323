/*
 * Closes the BBT popup when a finger lifts above its panel, and consumes every touch on the
 * content view.
 */
package cn.com.beltaren.main.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.beltaren.R;

/**
 * 关闭
 * */
class BbtTouchDismissListener implements View.OnTouchListener {
	final BbtPopup popup;

	BbtTouchDismissListener(BbtPopup popup) {
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int Height_share =popup.contentView.findViewById(R.id.share_popup).getTop();
		 int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
	         // Example: with the panel top at 400, a release at y 250 closes the popup and one at
	         // y 500 keeps it open.
	         if(y<Height_share){
	        	 popup.dismiss();
	         }
		 }
		 return true;
	}
}
