/*
 * One-shot pre-draw listener that copies the scroll view's measured width and height into the
 * activity. The line-count listeners divide that viewHeight by lineHeight.
 */
package cn.com.beltaren.main.doctor;

import android.view.ViewTreeObserver;

class ViewSizeListener implements ViewTreeObserver.OnPreDrawListener{
	final DoConsultAcitivity activity;
	ViewSizeListener(DoConsultAcitivity activity){
		this.activity =activity;
	}
	public boolean onPreDraw() {
		activity.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.viewWidth =activity.scrollView.getWidth();
		activity.viewHeight = activity.scrollView.getHeight();
		return true;
	}

}
