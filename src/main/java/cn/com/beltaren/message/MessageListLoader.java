/*
 * Fetches pages of the message centre summary with GetMessageCenterInfo. The paging cursor is the
 * activity's searchText and isLoading pair: a fresh load clears them, and each page that returns
 * rows sets them from its last row. The method also tells the list whether more pages can follow.
 */
package cn.com.beltaren.message;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.model.Message2;
import cn.com.beltaren.message.request.MessageSummaryRequest;
import cn.com.beltaren.util.AppConstants;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class MessageListLoader extends BaseListView.DataLoader<Message2>{
	
	final MessageActivity activity;

	MessageListLoader(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public HashMap<String, Object> loadData(int pageOffset,
            int pageSize, List<Message2> listData)
			throws Exception {
		// pageOffset 0 means a fresh load or a refresh, so the cursor goes back to its empty
		// start.
		if (pageOffset == 0) {
			activity.isLoading = false;
			activity.searchText = "";
			activity.pageNumber = 1;
		}
		DataJson paramData = new DataJson(activity.context,
				activity.searchText, activity.isLoading);

		MessageSummaryRequest request = new MessageSummaryRequest(activity.context,
				"GetMessageCenterInfo", paramData.toJson(), activity.handler);
		HashMap<String, Object> result = request.execute();
		List<Message2> list = (List<Message2>) result
				.get("list");

		// The cursor moves only when rows came back. An empty page keeps the last cursor, so the
		// next call asks from the same point again.
		if (list.size() > 0) {
			activity.pageNumber += 1;

			activity.isLoading = true;
			activity.searchText = list.get(list.size() - 1).getRawCreatedDate();
		}

		// later pages repeat the three leading entries
		if (pageOffset > 0 && list.size() >= 3) {
			// Each remove(0) shifts the list left, so three calls drop what were indices 0, 1 and
			// 2.
			list.remove(0);
			list.remove(0);
			list.remove(0);
		}

		// total is always 1. page is 0 when a full page came back and 1 when it is shorter.
		// Trimming happens first, so a later page of exactly PAGE_SIZE rows becomes PAGE_SIZE - 3
		// rows and reports page 1.
		if (list.size() >= AppConstants.PAGE_SIZE) {
			result.put("total", 1);
			result.put("page", 0);
		} else {
			result.put("total", 1);
			result.put("page", 1);
		}
		return result;
	}
}
