/*
 * Loads the BBS notification list in one request. Each call posts the GetBBSNotification action
 * through NoticeListRequest, with a DataJson body built from the activity's context, and hands the
 * activity's handler to the request.
 */
package cn.com.beltaren.message;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.model.Notification;
import cn.com.beltaren.message.request.NoticeListRequest;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class BbsNotificationLoader extends BaseListView.DataLoader<Notification> {

	final SystemActivity activity;

	BbsNotificationLoader(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public HashMap<String, Object> loadData(int direction, int clear,
			List<Notification> values) throws Exception {
		// The direction, clear and values arguments are not used, so every load fetches the same
		// full result and marks it as page 1.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = new NoticeListRequest(activity.context,
				"GetBBSNotification", new DataJson(activity.context, null)
						.toJson(), activity.handler).execute();
		map.put("page", 1);
		return map;
	}
}
