/*
 * A Runnable that, when run, sends an empty message with what code 201511301 to the activity's
 * messageHandler.
 */
package cn.com.beltaren.message;

class SendFirstMessageTask implements Runnable {

	final SystemActivity activity;

	SendFirstMessageTask(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageHandler.sendEmptyMessage(201511301);
	}
}
