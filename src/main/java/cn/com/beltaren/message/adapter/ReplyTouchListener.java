/*
 * Reports every touch on a comment row's reply button to the adapter's handler, as a
 * REPLY_TOUCH_WHAT message carrying a screen y position computed from the touch.
 */
package cn.com.beltaren.message.adapter;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.beltaren.util.image.ImageUtil;

class ReplyTouchListener implements View.OnTouchListener {

	final CommentAdapter adapter;

	private final TextView replyView;

	ReplyTouchListener(CommentAdapter adapter, TextView replyView) {
		this.adapter = adapter;
		this.replyView = replyView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Message message = Message.obtain();
		message.what = CommentAdapter.REPLY_TOUCH_WHAT;
		// The value is the raw screen y, plus the button height, plus the ImageUtil.dip2px result
		// for 50 dp, minus the y inside the view. For example, rawY 800, height 40, a dip2px
		// result of 100 and y 10 give 930.
		message.obj = (int) (event.getRawY() + replyView.getHeight()
				+ (ImageUtil.dip2px(adapter.context, 50.0F) - event.getY()));
		adapter.handler.sendMessage(message);
		// Returning false leaves the event unconsumed, so the view's normal handling still runs,
		// including the click that ReplyClickListener receives.
		return false;
	}
}
