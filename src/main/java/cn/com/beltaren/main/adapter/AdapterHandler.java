/*
 * Android Handler that keeps a reference to the PlaylistAdapter that creates it, one per adapter
 * instance.
 */
package cn.com.beltaren.main.adapter;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
	final PlaylistAdapter adapter;

	AdapterHandler(PlaylistAdapter adapter) {
		super();
		this.adapter = adapter;

	}

	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;
	}

}
