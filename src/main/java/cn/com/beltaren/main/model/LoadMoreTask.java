/*
 * Requests the next page of the main list when online. It always clears scrollToTop, but only the
 * favorites list (loadType -3) pages: it requests from AppMusicState.pageOffset, and every other
 * type does nothing.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.webservice.AccountSync;

/**
 * 加载更多  加载指定页数的任务
 */
class LoadMoreTask implements Runnable {
    final MyAudioMainActivity activity;

    LoadMoreTask(MyAudioMainActivity activity) { this.activity = activity;}

    @Override
    public void run() {
        if (NetworkUtil.isConnected((Context) activity.activity)) {
            Log.e("zzz", "loadMore.........loadId " + activity.loadType);
            activity.scrollToTop = false;
            switch (activity.loadType) {
                case -3: // 收藏列表
                    // With isLoadingMore set, a failure reaching MainHandler's default branch
                    // resets paging and shows no error dialog.
                    activity.isLoadingMore = true;
                    AccountSync.fetchWeeklyPlan(activity.context, activity.handler, AppMusicState.pageOffset);
                    break;
                default:
                    break;
            }
        }
    }
}
