/*
 * Click listener that forwards every click to the chat list's handleClick method.
 */
package cn.com.beltaren.main.view;

import android.view.View;

class ListClickListener implements View.OnClickListener {

	final Chat_ListView list;

	ListClickListener(Chat_ListView list) {
		this.list = list;
	}

	public void onClick(View paramView) {
		list.handleClick();
	}

}
