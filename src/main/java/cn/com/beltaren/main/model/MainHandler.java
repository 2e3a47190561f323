/*
 * Applies the main screen's network results to the activity, on the looper of the thread that
 * created the handler. Message 101 carries the category list and shows both lists, 102 carries a
 * music list, and 103 refreshes the category list. Any other code is handled as a failure or the
 * end of loading, which hides the loading view and re-enables category taps.
 */
package cn.com.beltaren.main.model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil;

import java.util.List;

/**
 *  主界面的 Handler
 */
class MainHandler extends Handler {
    final MyAudioMainActivity activity;

    MainHandler(MyAudioMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101: // 获取帖子类型列表
                Log.e("xx",  "获取帖子类型成功");
                List classInfos = (List) msg.obj;
                activity.updateCategoryList(classInfos);// 获取帖子类型成功
                activity.errorLayout.setVisibility(View.GONE); // 隐藏错误提示 线性布局
                activity.horizontalListView.setVisibility(View.VISIBLE); //  显示帖子列表的 水平 排序
                activity.mainListView.setVisibility(View.VISIBLE); // 帖子 列表可见
                break;
            case 102: // 点击类型 下的帖子列表更新 可能是 收藏列表 分类列表 默认展示的列表
                List content = (List) msg.obj;
                // A result within 2000 ms of the last category tap is applied 500 ms later. For
                // example, a reply 300 ms after the tap shows at about 800 ms; one at 2500 ms
                // shows at once.
                if (System.currentTimeMillis() - activity.timestamp <= 2000L) {
                    postDelayed(new DelayedListUpdate(this, content), 500L);
                } else {
                    activity.updateMusicList(content);
                }
                break;

            case 103: // 加载更多
                activity.refreshLeftList();
                break;
            default:
                // A failed load-more on favorites resets the list's paging.
                if (activity.loadType == -3 && activity.isLoadingMore) {
                    activity.mainListView.resetPaging();
                }
                activity.hideLoading();
                if (msg.obj != null) {
                    // Errors during load-more are not shown as a dialog.
                    if (!activity.isLoadingMore) {
                        // 功能提示 错误提示
                        DialogUtil.showMessage(activity.context, msg.obj.toString());
                    }
                    // For any category but position 0, the error text and layout replace the audio
                    // list, while the category bar stays visible.
                    if (activity.pendingPosition != 0) {
                        activity.errorText.setText(activity.getResources().getString(R.string.main_audio_tip_nodata_2_3));
                        activity.errorLayout.setVisibility(View.VISIBLE);
                        // 水平 排序 可以显示
                        activity.horizontalListView.setVisibility(View.VISIBLE);
                        // 帖子列表消失
                        activity.mainListView.setVisibility(View.GONE);
                    }
                }
                // Within this handler, only this branch sets isReady back to true, so category
                // taps work again only after it runs.
                activity.isReady = true;
                break;
        }
    }
}
