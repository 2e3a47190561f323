/*
 * Tapping a reply row starts a reply to that reply through replyToReply; rows whose item is null
 * are ignored.
 */
package cn.com.beltaren.community;

import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class ReplyItemClickListener extends BaseListView.ItemClickListener<ReplyEntity> {
	final CommentsReplyActivity activity;

	ReplyItemClickListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ReplyEntity item, int position) {
		if (item != null) {
			if (item != null) {
				activity.replyToReply(item);
			}
		}
	}
}
