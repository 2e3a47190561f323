/*
 * Reloads the current main list from its start when online. It clears isLoadingMore and
 * scrollToTop, then repeats the fetch a category tap starts for the same loadType: favorites from
 * offset -1, articles from page 1, or the stored category id. Paging is reset first, except for
 * favorites, which call showFavorites instead.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.webservice.AccountSync;

/**
 *  刷新的 任务
 */
class RefreshTask implements Runnable {

    final MyAudioMainActivity activity;

    RefreshTask(MyAudioMainActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        if (NetworkUtil.isConnected((Context) activity.activity)) {
            Log.e("zzz", "refresh.........loadId " + activity.loadType);
            activity.isLoadingMore = false;
            activity.scrollToTop = false;
            // Unlike a category tap, this leaves musicList, isReady and the timestamp untouched.
            switch (activity.loadType) {
                case -3: // 收藏列表
                    activity.mainListView.showFavorites();
                    AccountSync.fetchWeeklyPlan(activity.context, activity.handler, -1);
                    break;
                case -2: // 分类列表
                    activity.mainListView.resetPaging();
                    AccountSync.fetchArticle(activity.context, activity.handler, 1);
                    break;
                default:
                    activity.mainListView.resetPaging();
                    AccountSync.fetchCommentList(activity.context, activity.handler, activity.loadType);
                    break;
            }
        }
    }
}
