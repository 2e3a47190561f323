/*
 * Loads one page of forums with a blocking GetBBSForums request built from the activity's
 * pageNumber. The result map is tagged with the page that was sent, and the counter advances only
 * when that page had items.
 */
package cn.com.beltaren.community;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.request.ForumListRequest;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class FindMoreLoader extends BaseListView.Loader<ForumEntity> {

	final FindMoreActivity activity;

	FindMoreLoader(FindMoreActivity findMoreActivity) {
		activity = findMoreActivity;
	}

	@Override
	public HashMap<String, Object> loadData(int pageIndex, int pageSize,
			List<ForumEntity> items) throws Exception {
		// pageIndex 0 restarts the server page counter at 1.
		if (pageIndex == 0) {
			activity.pageNumber = 1;
		}
		HashMap<String, Object> params = (new DataJson(activity.context, activity.pageNumber, 0)).toJson();
		HashMap<String, Object> map = (new ForumListRequest(activity.context,
				"GetBBSForums", params, activity.handler)).execute();
		map.put("page", activity.pageNumber);
		// An empty page keeps pageNumber, so after page 3 returns nothing the next call asks for
		// page 3 again.
		if (((List) map.get("list")).size() > 0) {
			activity.pageNumber = (1 + activity.pageNumber);
		}
		return map;
	}
}
