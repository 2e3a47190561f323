/*
 * Handles taps on the message centre list. Rows at positions 1 to 3 open SystemActivity with code
 * position - 1, which gives the 0, 1 and 2 that SystemActivity reads as notices, comments and
 * likes; those rows also clear their unread mark. Every other row opens PrivateLetterActivity for
 * that row's target member.
 */
package cn.com.beltaren.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.message.model.Message2;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class MessageItemClickListener extends BaseListView.ItemListener<Message2> {

	final MessageActivity activity;

	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Message2 item, int position) {

		if (item != null) {
			if (position < 4) {
				Intent intent = new Intent(activity.context, SystemActivity.class);
				intent.putExtra("code", position - 1);
				activity.startActivity(intent);

				// Each summary row takes its id from a different getter. For example, position 2
				// reads getThreadId. Any other position keeps 0, so its unread mark is left alone.
				int itemId = 0;
				if (position == 1) {
					itemId = item.getId();
				}
				if (position == 2) {
					itemId = item.getThreadId();
				}
				if (position == 3) {
					itemId = item.getReviewId();
				}
				if (activity.adapter != null && itemId > 0) {
					activity.ignoreButton.setVisibility(View.GONE);
					// clearUnread takes the same zero-based code that was sent to SystemActivity,
					// not the list position.
					activity.adapter.clearUnread(position - 1);
				}
			} else {
				// targetId is stored on the activity before the launch, so the activity still
				// knows the conversation partner when the result comes back.
				activity.targetId = item.getTargetMemberId();
				// The partner is sent as a serializable UserInfo2 under "dto", built from the
				// row's member id, name and avatar.
				UserInfo2 m = new UserInfo2();
				m.setMemberId(item.getTargetMemberId());
				m.setName(item.getTargetName());
				m.setAvatar(item.getTargetAvatar());
				Bundle bundle = new Bundle();
				bundle.putSerializable("dto", m);
				Intent intent = new Intent(activity.context,
						PrivateLetterActivity.class);
				intent.putExtras(bundle);
				// Request code 2 lets MessageActivity recognise the result of this launch.
				activity.startActivityForResult(intent, 2);
			}
		}
	}
}
