/*
 * Applies PostListActivity's request results. Code 0 pushes postList into the top-post adapter
 * when both exist, 20151124 stores and redraws the loaded forum, and every other code shows state
 * 2 with the message or a default text.
 */
package cn.com.beltaren.community;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.community.entity.ForumEntity;

class PostListHandler extends Handler {

	final PostListActivity activity;

	PostListHandler(PostListActivity handler) {
		activity = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			if (msg.obj != null) {
				activity.showState(2, (String) msg.obj, "请轻触屏幕重新加载");
			} else {
				activity.showState(2, "网络君出了点问题", "请轻触屏幕重新加载");
			}
			break;
		case 0:
			if ((activity.topPostAdapter != null) && (activity.postList != null)) {
				activity.topPostAdapter.setData(activity.postList);
			}
			break;
		case 20151124:
			activity.showState(0, null, null);
			activity.forum = (ForumEntity) msg.obj;
			// Cached per forum, e.g. forum id 12 is stored under bbs_foruminfo_12.
			PostListActivity.cache.put(new StringBuilder("bbs_foruminfo_")
					.append(activity.forum.getId()).toString(), activity.forum);
			activity.refreshForum();
			break;
		}
	}
}
