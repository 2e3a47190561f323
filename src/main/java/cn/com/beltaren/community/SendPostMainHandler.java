/*
 * Receives the main post screen's send result: code 0 shows success and finishes with the post
 * after 1500 ms, and any other code is shown as an error.
 */
package cn.com.beltaren.community;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

import java.util.HashMap;

class SendPostMainHandler extends Handler {
	final SendPostMainActivity activity;

	SendPostMainHandler(SendPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, success or not, is sent as an analytics event keyed by its code before
		// the switch.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("FOURM_POST_SEND", String.valueOf(msg.what));
		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "FOURM_POST_SEND", map);

		switch (msg.what) {
		case 0:
			// Both branches reset isFirstLoad and re-enable the button, releasing the lock that
			// SendPostMainClickListener took.
			activity.isFirstLoad = true;
			activity.setPostButtonEnabled(activity.isFirstLoad);
			DialogUtil2.showSuccess(R.string.dialog_success);
			postDelayed(new SendPostMainResultRunnable(this), 1500);
			break;
		default:
			String desc = null;
			if (msg.obj != null) {
				desc = String.valueOf(msg.obj);
			}
			DialogUtil2.showError(ErrorMessageUtil.getMessage(activity.context,
					msg.what, desc));
			activity.isFirstLoad = true;
			activity.setPostButtonEnabled(activity.isFirstLoad);
		}
	}
}
