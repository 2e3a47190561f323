/*
 * Handler for the activation screen whose handleMessage only calls the base Handler implementation
 * and takes no other action.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;

class DocActivationHandler extends Handler{
	final DocActivationAcitivity activity;
	DocActivationHandler(DocActivationAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

	}
}
