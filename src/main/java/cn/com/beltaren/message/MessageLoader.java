/*
 * Loads the like-message list in one request. Each call posts the GetMessageForLike action through
 * MessageListRequest, with a DataJson body built from the activity's context, and passes along the
 * activity's handler.
 */
package cn.com.beltaren.message;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.model.LikeMessage;
import cn.com.beltaren.message.request.MessageListRequest;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class MessageLoader extends BaseListView.DataLoader<LikeMessage> {

	final SystemActivity activity;

	MessageLoader(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public HashMap<String, Object> loadData(int direction, int clear,
			List<LikeMessage> values) throws Exception {
		// The direction, clear and values arguments are not used, so every load returns the same
		// full result tagged as page 1.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = new MessageListRequest(activity.context,
				"GetMessageForLike", new DataJson(activity.context, null).toJson(), activity.handler)
				.execute();
		map.put("page", 1);
		return map;
	}
}
