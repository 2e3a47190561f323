/*
 * Sends message code 201511301 to the activity's handler; SendPostHandler answers it with
 * showLoading(true).
 */
package cn.com.beltaren.community;

class ShowLoadingRunnable implements Runnable {
	final SendPostActivity activity;
	ShowLoadingRunnable(SendPostActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(201511301);
	}
}
