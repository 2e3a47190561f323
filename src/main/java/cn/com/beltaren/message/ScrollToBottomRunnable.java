package cn.com.beltaren.message;

/**
 * Calls setSelection on the activity's message list, passing the list's getBottom() value as the
 * position.
 */
class ScrollToBottomRunnable implements Runnable {

	final PrivateLetterActivity activity;

	ScrollToBottomRunnable(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageList.setSelection(activity.messageList.getBottom());// 将ListView定位到最后一行
	}
}
