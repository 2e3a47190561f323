/*
 * Handler for DocVipAcitivity that handles no messages itself and passes each one to the base
 * Handler.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;

class DocVipHandler extends Handler {

	final DocVipAcitivity activity;

	DocVipHandler(DocVipAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
