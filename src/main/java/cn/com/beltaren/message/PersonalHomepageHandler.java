/*
 * Runs PersonalHomepageActivity's replies on the handler's looper. Code 201515 stores the user
 * info and binds it to the view. Code 201516 brings a page of the user's posts: it updates the
 * topic count, picks the empty or content state, creates the adapter on the first page or appends
 * to it, and decides whether more pages remain.
 */
package cn.com.beltaren.message;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.community.adapter.HomepageAdapter;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.model.UserInfo2;

import java.util.HashMap;
import java.util.List;

class PersonalHomepageHandler extends Handler {

	final PersonalHomepageActivity activity;

	PersonalHomepageHandler(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201515:
			activity.userInfo = (UserInfo2) msg.obj;
			activity.bindUserInfo(activity.userInfo);
			break;

		case 201516:
			// Clearing isLoading lets PersonalHomepageScrollListener request the next page.
			activity.isLoading = false;
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			// The count shown is the server's "total", which covers all of the user's posts, not
			// only this page.
			activity.headerOffset = (Integer) result.get("total");
			activity.allThreadsView.setText("全部话题：" + activity.headerOffset);
			// The state codes 1 and 3 are interpreted by showState. With 1, the text reads that
			// the user has posted no topics.
			if (activity.headerOffset == 0) {
				activity.showState(1, "这个人很懒，没有发表过话题");
			} else {
				activity.showState(3, null);
			}
			// On the first page a fresh adapter replaces any earlier one, so a reload starts from
			// an empty list.
			if (activity.pageIndex == 1) {
				activity.adapter = new HomepageAdapter(activity.context,
						activity.displayOptions, activity.imageLoader, true);
				List<PostEntity> list = (List<PostEntity>) result
						.get("list");
				activity.adapter.setData(list);
				activity.listView.setAdapter(activity.adapter);

				// pageIndex advances only when the page had posts, so an empty reply leaves the
				// same page to be requested again.
				if (list.size() > 0) {
					activity.pageIndex++;
				}
			} else {
				List<PostEntity> list = (List<PostEntity>) result
						.get("list");// 读取从服务器拿到的数据
				activity.adapter.addData(list);// 向适配器添加要显示的数据

				if (list.size() > 0) {
					activity.pageIndex++;
				}
			}
			// For example, a total of 25 with 20 rows loaded keeps hasMore true. Once all 25 are
			// loaded, hasMore becomes false and the loading footer is removed.
			if (activity.headerOffset > activity.adapter.getCount()) {
				activity.hasMore = true;
			} else {
				activity.hasMore = false;
				activity.listView.removeFooterView(activity.footer);
			}
			break;

		default:
			break;
		}
	}
}
