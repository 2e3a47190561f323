/*
 * Replays the pending reply target from flag: 1 replies to the comment, 2 replies to
 * selectedReply, and any other value clears firstReplyAttempt.
 */
package cn.com.beltaren.community;

class ReplyStateRunnable implements Runnable {
	final CommentsReplyActivity activity;

	ReplyStateRunnable(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (activity.flag == 1) {
			activity.replyToComment();
		} else if (activity.flag == 2) {
			activity.replyToReply(activity.selectedReply);
		} else {
			activity.firstReplyAttempt = false;
		}
	}
}
