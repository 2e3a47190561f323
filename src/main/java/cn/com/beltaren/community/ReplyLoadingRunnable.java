/*
 * Sends message code 201511301 to the reply activity's handler, matching ShowLoadingRunnable on
 * the post screen.
 */
package cn.com.beltaren.community;

class ReplyLoadingRunnable implements Runnable {
	final CommentsReplyActivity activity;

	ReplyLoadingRunnable(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(201511301);
	}
}
