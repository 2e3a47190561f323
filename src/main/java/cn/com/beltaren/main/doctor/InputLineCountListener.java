/*
 * One-shot pre-draw listener that removes itself, then sets the description field's minimum lines
 * to viewHeight / lineHeight * 2.8. For example, a ratio of 10 gives 28 lines.
 */
package cn.com.beltaren.main.doctor;

import android.view.ViewTreeObserver;

class InputLineCountListener implements ViewTreeObserver.OnPreDrawListener{
	final DoConsultAcitivity activity;
	InputLineCountListener(DoConsultAcitivity activity){
		this.activity =activity;
		
	}
	@Override
	public boolean onPreDraw() {
		activity.submitPicLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		float tempCount = activity.viewHeight/activity.lineHeight * 2.8f;
		activity.descriptionEdit.setMinLines((int)tempCount);
		return true;
	}

}
