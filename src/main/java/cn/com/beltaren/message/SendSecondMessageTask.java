/*
 * A Runnable that, when run, sends an empty message with what code 201511302 to the activity's
 * messageHandler.
 */
package cn.com.beltaren.message;

class SendSecondMessageTask implements Runnable {

	final SystemActivity activity;

	SendSecondMessageTask(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageHandler.sendEmptyMessage(201511302);
	}
}
