/*
 * Handles post-sending results on the handler's thread: 0 is success, 201511301 and 201511302 show
 * loading or input, and every other code is an error code. Both success and error send an
 * analytics event carrying the code and re-enable the submit button.
 */
package cn.com.beltaren.community;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

import java.util.HashMap;

class SendPostHandler extends Handler {
	final SendPostActivity activity;

	SendPostHandler(SendPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HashMap<String, String> map;
		switch (msg.what) {
		case 0:
			map = new HashMap<String, String>();
			map.put("FOURM_POST_SEND", String.valueOf(msg.what));
			com.umeng.analytics.MobclickAgent.onEvent(activity.context, "FOURM_POST_SEND", map);

			activity.updateSubmitButton(true);
			DialogUtil2.showSuccess(R.string.dialog_success);
			// Finishing is delayed 1500 ms so the success dialog stays visible before
			// SendPostSuccessRunnable returns the post.
			postDelayed(new SendPostSuccessRunnable(this), 1500);
			break;
		case 201511301:
			activity.showLoading(true);
			break;
		case 201511302:
			activity.showInput();
			break;
		default:
			map = new HashMap<String, String>();
			map.put("FOURM_POST_SEND", String.valueOf(msg.what));
			com.umeng.analytics.MobclickAgent.onEvent(activity.context, "FOURM_POST_SEND", map);

			String desc = null;
			// Server text, when present, goes to ErrorMessageUtil with the code; SendPostRunnable
			// sends 2000 with no text when no response came back.
			if (msg.obj != null) {
				desc = String.valueOf(msg.obj);
			}
			DialogUtil2.showError(ErrorMessageUtil.getMessage(activity.context,
					msg.what, desc));
			activity.updateSubmitButton(true);
		}
	}
}
