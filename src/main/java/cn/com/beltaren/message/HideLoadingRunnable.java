/*
 * Sends the empty message 201511302 to the activity's messageHandler; PrivateLetterHandler answers
 * that code by calling showKeyboard.
 */
package cn.com.beltaren.message;

class HideLoadingRunnable implements Runnable {

	final PrivateLetterActivity activity;

	HideLoadingRunnable(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageHandler.sendEmptyMessage(201511302);
	}
}
