/*
 * Sends message code 201511302 to the reply activity's handler, the same code
 * DismissLoadingRunnable sends on the post screen.
 */
package cn.com.beltaren.community;

class ReplyHideLoadingRunnable implements Runnable {
	final CommentsReplyActivity activity;

	ReplyHideLoadingRunnable(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(201511302);
	}
}
