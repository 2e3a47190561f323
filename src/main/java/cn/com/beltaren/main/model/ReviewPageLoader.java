/*
 * Loads one page of comments for the details screen. It builds a DataJson request from the thread
 * id, the activity's page counter and the last loaded comment id, then runs the
 * GetBBSReviewsByThreadId request. The page counter lives on the activity, so it is reset on page
 * 0 and advanced only when a page returns items.
 */
package cn.com.beltaren.main.model;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.ReviewListRequest;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.HashMap;
import java.util.List;

class ReviewPageLoader
  extends BaseListView.DataLoader<CommentEntity>
{
  final MyAudioDetailsActivity activity;
  private final boolean reloadFlag;
  private final boolean extraFlag;
  
  ReviewPageLoader(MyAudioDetailsActivity activity, boolean reloadFlag, boolean extraFlag)
  {
    this.activity = activity;
    this.reloadFlag = reloadFlag;
    this.extraFlag = extraFlag;
  }
  
  @Override
  public HashMap<String, Object> loadPage(int page, int pageSize, List<CommentEntity> items)
    throws Exception
  {
    if (page == 0) {
      this.activity.pageNumber = 0;
    }
    // when loading further pages, continue after the id of the last loaded comment
    int lastCommentId = (this.activity.listAdapter != null) && (page != 0) && (this.activity.listAdapter.getItems().size() > 0)
        ? this.activity.listAdapter.getItems().get(this.activity.listAdapter.getCount() - 1).getId() : 0;
    DataJson json = new DataJson(this.activity.context, this.activity.threadId, this.activity.pageNumber, this.reloadFlag, lastCommentId, 0, this.extraFlag);
    HashMap<String, Object> result = new ReviewListRequest(this.activity.context, "GetBBSReviewsByThreadId", json.toJson(), this.activity.handler).execute();
    // An empty list leaves pageNumber unchanged, so after two full pages it stays 2. The result
    // must hold a list under "list", or this line throws.
    if (((List)result.get("list")).size() > 0) {
      this.activity.pageNumber += 1;
    }
    result.put("page", Integer.valueOf(this.activity.pageNumber));
    return result;
  }
}
