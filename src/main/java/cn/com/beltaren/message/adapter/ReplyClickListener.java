/*
 * Forwards a tap on a comment row's reply button to the adapter's handler, as a REPLY_CLICK_WHAT
 * message whose obj is the tapped LikeMessage.
 */
package cn.com.beltaren.message.adapter;

import android.os.Message;
import android.view.View;

import cn.com.beltaren.message.model.LikeMessage;

class ReplyClickListener implements View.OnClickListener {

	final CommentAdapter adapter;

	private final LikeMessage item;

	ReplyClickListener(CommentAdapter adapter, LikeMessage item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Message.obtain takes a message from the shared pool instead of allocating one for each
		// tap.
		Message message = Message.obtain();
		message.what = CommentAdapter.REPLY_CLICK_WHAT;
		message.obj = item;
		adapter.handler.sendMessage(message);
	}
}
