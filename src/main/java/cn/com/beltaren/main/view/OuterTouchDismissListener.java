/*
 * Closes the timing popup when a finger lifts above its panel, and consumes every touch on the
 * content view.
 */
package cn.com.beltaren.main.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.beltaren.R;

//点击区域外退出
class OuterTouchDismissListener implements View.OnTouchListener {
	final TimingPopupWindow popup;

	OuterTouchDismissListener(TimingPopupWindow timingPopupWindow) {
		this.popup=timingPopupWindow;
	}

	public boolean onTouch(View v, MotionEvent event) {
		 int Height_share =popup.contentView.findViewById(R.id.share_popup).getTop();
		 int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
	         // Only the release is tested, e.g. with the panel top at 400 a release at y 300
	         // closes and one at y 450 does not.
	         if(y<Height_share){
	        	 popup.dismiss();
	         }
		 }
		 return true;
	}

}
