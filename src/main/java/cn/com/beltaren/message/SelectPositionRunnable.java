package cn.com.beltaren.message;

/**
 * Carries a list position that PrivateLetterHandler posts to the message list, so the selection
 * runs later on the list's thread.
 */
class SelectPositionRunnable implements Runnable {

	private final int position;
	final PrivateLetterHandler handler;

	SelectPositionRunnable(PrivateLetterHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void run() {
		// The list is reached through the handler's activity, so the runnable needs no separate
		// reference to the activity.
		handler.activity.messageList.setSelection(position);
	}
}
