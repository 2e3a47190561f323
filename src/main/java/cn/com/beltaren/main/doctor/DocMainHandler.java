/*
 * Handler for DocMainAcitivity that handles no messages itself and passes each one to the base
 * Handler.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;

class DocMainHandler extends Handler {

	final DocMainAcitivity activity;

	DocMainHandler(DocMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
