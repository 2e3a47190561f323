/*
 * Handles taps on the main screen's horizontal category list. A tap on a new position, made while
 * online and when no load is in flight, selects that category, clears the current music list and
 * resets the loading flags. It then starts a fetch chosen by the category item's id, and the
 * results come back through the activity's handler.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.main.model2.ClassInfo;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.webservice.AccountSync;

/**
 * 帖子类型列表 的 项目监听器
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {
    final MyAudioMainActivity activity;

    CategoryClickListener(MyAudioMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, final View view, int position, long id)
    {
        Log.e("xx", "点击    " + position);
        // Tapping the category that is already pending does nothing, so it is never reloaded twice
        // in a row.
        if (activity.pendingPosition != position) {
            if (NetworkUtil.isConnected((Context) activity.activity)) {
                // isReady is cleared here and set back to true by MainHandler's default branch;
                // until then, further taps are ignored.
                if (activity.isReady) {
                    activity.horizontalAdapter.setSelectedPosition(position);
                    activity.isReady = false;
                    activity.showLoading();
                    activity.pendingPosition = position;
                    if (activity.musicList != null) {
                        activity.musicList.clear();
                    }
                    activity.scrollToTop = true;  // 开关置为 true
                    // MainHandler compares against this time, so a list result arriving within
                    // 2000 ms of the tap is applied after an extra 500 ms.
                    activity.timestamp = System.currentTimeMillis();
                    activity.isLoadingMore = false;
                    int id2 = activity.leftList.get(position).getItemId();
                    Log.e("xx", "点击   位置 id " + id2);
                    // -3 loads favorites from offset -1 and -2 loads page 1 of articles; any other
                    // id is a category id. The chosen id is stored in loadType, which the refresh
                    // and load-more tasks read later.
                    switch (id2) { // id 是 -3 或 -2 或分类 id
                        case -3:
                            activity.mainListView.showFavorites(); // 展示收藏
                            activity.loadType = -3;
                            AccountSync.fetchWeeklyPlan(activity.context, activity.handler, -1);
                            break;
                        case -2:
                            activity.mainListView.resetPaging();
                            activity.loadType = -2;
                            AccountSync.fetchArticle(activity.context, activity.handler, 1);

                            break;
                        default: // 加载指定的类型
                            activity.loadType = id2;
                            activity.mainListView.resetPaging();
                            Log.e("xx", "传送   loadId " + activity.loadType);
                            AccountSync.fetchCommentList(activity.context, activity.handler, activity.loadType); // 根据类型加载

                            break;
                    }
                }
            }
        }
    }
}
