/*
 * Loads one page of comments for the activity's thread through a blocking request. It passes the
 * sort order, the sub-reply flag and the id of the last comment already shown. The page counter
 * lives on DetailsActivity, starts at 0, and is reset when loading from index 0. The returned map
 * carries the next page under "page".
 */
package cn.com.beltaren.community;

import cn.com.beltaren.community.request.ReviewListRequest;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class ReviewListLoader extends BaseListView.Loader<CommentEntity> {
    private final boolean includeSubReplies;
    private final boolean newestFirst;
    final DetailsActivity activity;

    ReviewListLoader(DetailsActivity target, boolean newestFirst, boolean includeSubReplies) {
        this.activity = target;
        this.newestFirst = newestFirst;
        this.includeSubReplies = includeSubReplies;
    }

    @Override
    public HashMap<String, Object> load(int startIndex, int endIndex, List<CommentEntity> list) throws Exception {
        if (startIndex == 0) {
            this.activity.pageNumber = 0;
        }
        int maxReviewId = 0;
        // On a reload, or when no rows are shown, maxReviewId stays 0; otherwise it is the id of
        // the last row, so rows ending with id 912 send 912.
        if (this.activity.commentAdapter != null && startIndex != 0 && this.activity.commentAdapter.getItems().size() > 0) {
            maxReviewId = this.activity.commentAdapter.getItems().get(this.activity.commentAdapter.getCount() - 1).getId();
        }
        DataJson dataJson = new DataJson(this.activity.context, this.activity.threadId, this.activity.pageNumber, this.newestFirst, maxReviewId, 0, this.includeSubReplies);
        HashMap<String, Object> resultMap = new ReviewListRequest(this.activity.context, "GetBBSReviewsByThreadId", dataJson.toJson(), this.activity.handler).execute();
        // The counter only advances for a non-empty page, so an empty result makes the next load
        // repeat the same page number.
        if (((List) resultMap.get("list")).size() > 0) {
            this.activity.pageNumber++;
        }
        resultMap.put("page", Integer.valueOf(this.activity.pageNumber));
        return resultMap;
    }
}
