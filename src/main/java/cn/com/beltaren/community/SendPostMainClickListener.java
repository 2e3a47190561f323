/*
 * Submit button for the main post screen. It checks, in order, network, login, checkPostReady, a
 * title of at least 5 characters and content of at least 15, then submits only while isFirstLoad
 * is true.
 */
package cn.com.beltaren.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.async.NetworkUtil;

class SendPostMainClickListener implements View.OnClickListener {
	final SendPostMainActivity activity;

	SendPostMainClickListener(SendPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isConnected(activity.context)) {
			if (UserData.isLoggedIn(activity.context)) {
				if (activity.checkPostReady()) {
					// Lengths count chars; for example, a 4-char title shows sendpost_title_no5
					// and stops there.
					if (activity.titleText.length() < 5) {
						ToastUtil.show(activity.context,
								R.string.sendpost_title_no5);
					} else if (activity.contentText.length() < 15) {
						ToastUtil.show(activity.context,
								R.string.sendpost_content_no15);
					} else {
						// isFirstLoad works as a submit lock: it is cleared and the button
						// disabled before submitPost, and SendPostMainHandler sets it back on
						// success or error.
						if (activity.isFirstLoad) {
							activity.isFirstLoad = false;
							activity.setPostButtonEnabled(activity.isFirstLoad);
							activity.submitPost();
						}
					}
				}
			} else {
				// Without login, the login screen opens and nothing is posted, so the user must
				// click again.
				activity.context.startActivity(new Intent(
						activity.context, LoginActivity.class));
			}
		} else {
			Toast.makeText(activity.context,
					R.string.toast_no_net_connect, Toast.LENGTH_LONG).show();
		}
	}
}
