/*
 * Records the header's measured height once, after the first layout pass has given it a size.
 */
package cn.com.beltaren.main.view;

import android.view.ViewTreeObserver;

class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final Chat_ListView list;

	ListLayoutListener(Chat_ListView list) {
		this.list = list;
	}

	public void onGlobalLayout() {
		list.headerHeight = list.headerView.getHeight();
		// Removed right away so later layouts do not overwrite headerHeight.
		list.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
	}

}
