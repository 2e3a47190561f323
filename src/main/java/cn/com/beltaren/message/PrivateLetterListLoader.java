/*
 * Loads private letters with the member in the activity's userInfo via GetPrivateLetter. The
 * activity's draftText and isShowingExpression fields act as the paging cursor and flag: each page
 * that returns letters moves them on. pageOffset is ignored, so every call continues from the last
 * cursor.
 */
package cn.com.beltaren.message;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.model.PrivateMessage;
import cn.com.beltaren.message.request.CommentListRequest;
import cn.com.beltaren.util.omeview.xlist.BaseListViewLetter;

import java.util.HashMap;
import java.util.List;

class PrivateLetterListLoader extends
		BaseListViewLetter.DataLoader<PrivateMessage> {

	final PrivateLetterActivity activity;

	PrivateLetterListLoader(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public HashMap<String, Object> loadData(int pageOffset,
                                          int pageSize, List<PrivateMessage> listData) throws Exception {
		DataJson paramData = new DataJson(activity.context);

		// userInfo must be set before the first load, or this line throws.
		paramData.setParams(activity.userInfo.getMemberId(), activity.draftText, activity.isShowingExpression);

		CommentListRequest request = new CommentListRequest(activity.context,
				"GetPrivateLetter", paramData.toJson(), activity.messageHandler);
		HashMap<String, Object> result = request.execute();
		List<PrivateMessage> list = (List<PrivateMessage>) result
				.get("list");

		// Only a page with letters moves the cursor to the last letter's created date and sets the
		// flag, so an empty page asks from the same point again.
		if (list.size() > 0) {
			activity.pageNumber += 1;
			activity.isShowingExpression = true;
			activity.draftText = list.get(list.size() - 1).getCreatedDate();
		}

		// page is always 1, whatever the size of the reply.
		result.put("page", 1);
		return result;
	}
}
