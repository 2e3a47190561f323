/*
 * Returns postEntity to the caller as a "dto" extra with result code 3, then finishes;
 * SendPostMainHandler posts this runnable 1500 ms after success.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;

class SendPostMainResultRunnable implements Runnable {
	final SendPostMainHandler handler;
	SendPostMainResultRunnable(SendPostMainHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dto", handler.activity.postEntity);
		data.putExtras(bundle);
		handler.activity.setResult(3, data);
		handler.activity.finish();
	}
}
