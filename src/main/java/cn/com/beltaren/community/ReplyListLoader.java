/*
 * Loads sub-replies under one comment for BaseListView, paging by the id of the last reply shown
 * rather than by page number. It reads and updates adapter, pageNumber and isFirstLoad on
 * CommentsReplyActivity and fetches synchronously.
 */
package cn.com.beltaren.community;

import cn.com.beltaren.community.request.SubReviewsRequest;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class ReplyListLoader extends BaseListView.DataLoader<ReplyEntity> {
	final CommentsReplyActivity activity;

	ReplyListLoader(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public HashMap<String, Object> load(int pageFrom, int pageSize,
			List<ReplyEntity> typeList) throws Exception {
		if (pageFrom == 0) {
			activity.pageNumber = 1;
		}

		// when loading more, continue after the last reply already shown
		int moreData = 0;
		// A refresh (pageFrom 0), a missing adapter or an empty list all send cursor 0.
		if (activity.adapter != null) {
			if (pageFrom != 0) {
				if (activity.adapter.getList().size() > 0) {
					ReplyEntity lastSubComments = activity.adapter.getList().get(
							activity.adapter.getCount() - 1);
					// For example, a last row with id 512 sends 512 as the cursor.
					moreData = lastSubComments.getId();
				}
			}
		}
		DataJson jsonParams = new DataJson(activity.context);
		jsonParams.setReplyQuery(activity.comment.getReviewId(), activity.comment.getThreadId(),
				moreData, 1, 1);

		SubReviewsRequest request = new SubReviewsRequest(activity.context,
				"GetBBSSubReviewsByReviewId", jsonParams.toJson(),
				activity.handler);

		HashMap<String, Object> datas = request.fetch();
		// pageNumber only feeds the returned "page" value; the query itself depends on the cursor.
		if (((List<ReplyEntity>) datas.get("list")).size() > 0) {
			activity.pageNumber++;
		}
		// Message 20160107 is sent once, after the first successful fetch; if fetch throws,
		// isFirstLoad stays true and the next load sends it.
		if (activity.isFirstLoad) {
			activity.handler.sendEmptyMessage(20160107);
			activity.isFirstLoad = false;
		}
		datas.put("page", activity.pageNumber);
		return datas;
	}
}
