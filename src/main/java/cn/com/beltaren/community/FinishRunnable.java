/*
 * Sets result code 2 on the reply activity reached through the handler, then finishes it.
 */
package cn.com.beltaren.community;

class FinishRunnable implements Runnable {
	final CommentsReplyHandler holder;

	FinishRunnable( CommentsReplyHandler holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.resultCode = 2;
		holder.activity.finish();
	}
}
