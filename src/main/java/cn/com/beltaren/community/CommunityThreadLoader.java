/*
 * Loads one page of forum threads for a navigation bar through a blocking request, and keeps the
 * page counter on the shared community activity. Paging starts at 1. A load from index 0 resets
 * the counter, and a non-empty first page is cached under a key built from the bar id. The counter
 * only advances when a page comes back with rows, and the next page to ask for is returned to the
 * list view under "page".
 */
package cn.com.beltaren.community;

import cn.com.beltaren.community.request.ThreadListRequest;
import cn.com.beltaren.community.entity.CachedPostList;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class CommunityThreadLoader extends BaseListView.Loader<PostEntity> {
    private final int navigationBarId;
    final CommunityActivity activity;

    CommunityThreadLoader(CommunityActivity target, int navigationBarId) {
        this.activity = target;
        this.navigationBarId = navigationBarId;
    }

    @Override
    public HashMap<String, Object> load(int startIndex, int endIndex, List<PostEntity> list) throws Exception {
        // Index 0 means the list is reloading from the top, so requests restart at page 1.
        if (startIndex == 0) {
            this.activity.pageNumber = 1;
        }
        HashMap<String, Object> resultMap = new ThreadListRequest(this.activity.context, "GetBBSThreadByNavigationBarId", new DataJson(this.activity.context, this.activity.pageNumber, this.navigationBarId, null).toJson(), this.activity.handler).execute();
        // Only a non-empty first page replaces the cache; for example, bar 7 is cached under
        // "GetBBSThreadByNavigationBarId_7".
        if (this.activity.pageNumber == 1 && ((List) resultMap.get("list")).size() > 0) {
            CachedPostList cachedPostList = new CachedPostList();
            cachedPostList.setList((List) resultMap.get("list"));
            CommunityActivity.cache.put("GetBBSThreadByNavigationBarId_" + this.navigationBarId, cachedPostList);
        }
        // Message 1 goes to the activity's handler after every load, whether or not anything was
        // cached.
        this.activity.handler.sendEmptyMessage(1);
        // An empty page leaves the counter unchanged, so the next load asks for the same page
        // again.
        if (((List) resultMap.get("list")).size() > 0) {
            this.activity.pageNumber++;
        }
        // After page 1 returns rows, "page" holds 2, the next page to request.
        resultMap.put("page", Integer.valueOf(this.activity.pageNumber));
        return resultMap;
    }
}
