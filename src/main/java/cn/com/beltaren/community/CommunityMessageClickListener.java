/*
 * Opens MessageActivity on click only when the activity's checkLogin returns true; when it returns
 * false, this listener starts nothing.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.message.MessageActivity;

class CommunityMessageClickListener implements View.OnClickListener {
	final CommunityActivity activity;

	CommunityMessageClickListener(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkLogin()) {
			Intent intent = new Intent(activity.context,
					MessageActivity.class);
			activity.startActivity(intent);
		}
	}
}
