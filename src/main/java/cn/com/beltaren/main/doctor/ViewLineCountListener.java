/*
 * One-shot pre-draw listener that stores doctorLayout's measured height as lineHeight. It then
 * sets minLines to viewHeight / lineHeight * 3.77 and applies the truncated value as the
 * description field's minimum lines.
 */
package cn.com.beltaren.main.doctor;

import android.view.ViewTreeObserver;

class ViewLineCountListener implements ViewTreeObserver.OnPreDrawListener{
	final DoConsultAcitivity activity;
	ViewLineCountListener(DoConsultAcitivity activity){
		this.activity =activity;
	}
	public boolean onPreDraw() {
		activity.doctorLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.lineHeight = activity.doctorLayout.getHeight();
		activity.minLines = activity.viewHeight/activity.lineHeight * 3.77f;
		activity.descriptionEdit.setMinLines((int)activity.minLines);
		return true;
	}

}
