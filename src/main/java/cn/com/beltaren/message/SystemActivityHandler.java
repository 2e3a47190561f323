/*
 * Routes messages to SystemActivity. These messages cover setting a reply target, a two-step
 * scroll correction, reply success, and opening the emoji panel or reply input.
 */
package cn.com.beltaren.message;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.message.model.LikeMessage;
import cn.com.beltaren.util.toast.ToastUtil;

// deal with messages handed back from task
class SystemActivityHandler extends Handler {

	final SystemActivity activity;

	SystemActivityHandler(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20151106:
			activity.replyTarget = (LikeMessage) msg.obj;
			activity.showCommentInput();
			break;
		case 20151107:
			// Only the target is stored here; scrolling waits for message 20151108.
			activity.targetOffset = (Integer) msg.obj;
			break;
		case 20151108:
			activity.currentOffset = (Integer) msg.obj;
			// For example, a target of 600 and a current offset of 450 scroll the list 150 px over
			// 100 ms. The target then resets to 0, so each target is applied once.
			if (activity.targetOffset != 0) {
				activity.listView.smoothScrollBy(Math.round(
						activity.targetOffset - activity.currentOffset), 100);
				activity.targetOffset = 0;
			}
			break;
		// After a reply succeeds, the reply bar closes and the input is emptied for the next
		// reply.
		case 6010:
			ToastUtil.showSuccess(activity.context, "回复成功");
			activity.hideCommentInput();
			activity.inputEdit.setText("");
			break;
		case 201511301:
			activity.switchExpressionPanel(true);
			break;
		case 201511302:
			// showCommentInput reads replyTarget, so this code needs message 20151106 to have set
			// it earlier.
			activity.showCommentInput();
			break;
		default:
			break;
		}
	}
}
