/*
 * Handles item taps in the private letter list; the callback is empty, so tapping a letter does
 * nothing.
 */
package cn.com.beltaren.message;

import cn.com.beltaren.message.model.PrivateMessage;
import cn.com.beltaren.util.omeview.xlist.BaseListViewLetter;

class PrivateLetterItemListener extends
		BaseListViewLetter.ItemListener<PrivateMessage> {

	final PrivateLetterActivity activity;

	PrivateLetterItemListener(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(PrivateMessage item, int position) {
	}
}
