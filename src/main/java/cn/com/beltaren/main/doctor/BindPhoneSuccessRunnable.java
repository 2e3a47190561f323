/*
 * Runs on BindPhoneHandler after a successful bind: it logs the event, sets transitionType to 1
 * and finishes the activity.
 */
package cn.com.beltaren.main.doctor;

import android.util.Log;

class BindPhoneSuccessRunnable implements Runnable {

	final BindPhoneHandler handler;

	BindPhoneSuccessRunnable(BindPhoneHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.e(handler.activity.tag, "绑定成功");
		handler.activity.transitionType = 1;
		handler.activity.finish();
	}
}
