/*
 * Supplies pages of forum posts to BaseListView: each load builds a request from the activity's
 * page counter and forum ids, fetches it synchronously, refreshes caches on page 1 and advances
 * the counter. All state lives on PostListActivity (pageNumber, postList, postSource, nickName),
 * so loads rely on running one at a time.
 */
package cn.com.beltaren.community;

import cn.com.beltaren.community.request.PostSource;
import cn.com.beltaren.community.entity.CachedPostList;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class PostListLoader extends BaseListView.DataLoader<PostEntity> {
	private final int forumId;
	final PostListActivity activity;

	PostListLoader(PostListActivity activity, int forumId) {
		this.activity = activity;
		this.forumId = forumId;
	}

	@Override
	public HashMap<String, Object> load(int pageFrom, int pageSize,
			List<PostEntity> typeList) throws Exception {
		// pageFrom 0 means a refresh, so counting restarts at page 1.
		if (pageFrom == 0) {
			activity.pageNumber = 1;
		}
		activity.postSource = new PostSource(activity.context,
				"GetBBSThreadsByForumId", new DataJson(activity.context,
						activity.pageNumber, forumId, activity.forum.getId()).toJson(),
				activity.handler);
		HashMap<String, Object> datas = activity.postSource.fetch();
		// Sticky posts are taken only from page 1 with forumId 0, and postListHandler message 0 is
		// then sent.
		if (activity.pageNumber == 1 && forumId == 0) {
			activity.postList = (List<PostEntity>) datas.get("stick");
			activity.postListHandler.sendEmptyMessage(0);
		}
		// This caching also runs when forumId is nonzero, and it then stores whatever postList the
		// activity already holds.
		if (activity.pageNumber == 1) {
			CachedPostList bbsSticks = new CachedPostList();
			bbsSticks.setList(activity.postList);
			PostListActivity.cache.put("bbs_sticks_" + activity.forum.getId(),
					bbsSticks);

			CachedPostList cachedPosts = new CachedPostList();
			cachedPosts.setList((List<PostEntity>) datas.get("list"));
			// An empty first page leaves any earlier cached list in place. The key joins both ids
			// as text, so forum id 7 and forumId 3 give "post_list_73".
			if (cachedPosts.getList().size() > 0) {
				PostListActivity.cache.put("post_list_" + activity.forum.getId()
						+ forumId, cachedPosts);
			}
		}
		// "page" records the number just fetched, before the increment below.
		datas.put("page", activity.pageNumber);

		// Only a nonempty page advances the counter, so after an empty result the next load
		// repeats the same page number.
		if (((List<PostEntity>) datas.get("list")).size() > 0) {
			activity.pageNumber++;
		}
		activity.nickName = (String) datas.get("role");
		return datas;
	}
}
