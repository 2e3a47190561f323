package cn.com.beltaren.message;

/**
 * Sends the empty message 201511301 to the activity's messageHandler; PrivateLetterHandler answers
 * that code by opening the expression panel.
 */
class ShowLoadingRunnable implements Runnable {

	final PrivateLetterActivity activity;

	ShowLoadingRunnable(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageHandler.sendEmptyMessage(201511301);
	}
}
