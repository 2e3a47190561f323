/*
 * Runs PrivateLetterActivity's UI messages. Code 2 selects a list position after a post to the
 * list. Code 201511301 opens the expression panel. Code 201511302 shows the keyboard.
 */
package cn.com.beltaren.message;

import android.os.Handler;
import android.os.Message;

class PrivateLetterHandler extends Handler {

	final PrivateLetterActivity activity;

	PrivateLetterHandler(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// msg.obj must be an Integer; any other type fails this cast.
			int position = (Integer) msg.obj;
			// Posting to messageList defers setSelection until work already queued on the list's
			// thread has run.
			activity.messageList.post(new SelectPositionRunnable(this, position));
			break;
		case 201511301:
			activity.switchExpressionPanel(true);
			break;
		case 201511302:
			activity.showKeyboard();
			break;
		default:
			break;
		}
	}
}
