/*
 * Handler for the activation tip screen; handleMessage only defers to the base Handler and does
 * nothing else.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;

class DocActivationTipHandler extends Handler{
	final DocActivationTipAcitivity activity;
	DocActivationTipHandler(DocActivationTipAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

	}
}
