/*
 * Sends message code 201511302 to the activity's handler; SendPostHandler maps that code to
 * showInput.
 */
package cn.com.beltaren.community;

class DismissLoadingRunnable implements Runnable {
	final SendPostActivity activity;
	DismissLoadingRunnable(SendPostActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(201511302);
	}
}
