/*
 * Closes the pay popup when a finger lifts above the panel; returning true consumes every touch on
 * the content view, so nothing beneath receives it.
 */
package cn.com.beltaren.main.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.beltaren.R;

/**
 * 关闭
 * */
class PayTouchDismissListener implements View.OnTouchListener{
	final DownloadPayPopup popup;

	PayTouchDismissListener(DownloadPayPopup downloadPayPopup) {
		this.popup = downloadPayPopup;
	}

	public boolean onTouch(View arg0, MotionEvent paramMotionEvent) {
		 int Height_share =popup.contentView.findViewById(R.id.share_popup).getTop();
		 int y=(int) paramMotionEvent.getY();
		 if(paramMotionEvent.getAction()==MotionEvent.ACTION_UP){
	         // A release at y 120 with the panel top at 300 closes; a release inside the panel
	         // does nothing.
	         if(y<Height_share){
	        	 popup.dismiss();
	         }
		 }
		 return true;
	}
}
