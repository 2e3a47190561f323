/*
 * Forwards the list view's load-more callback to the main activity's postDelayedLoad, holding no
 * state apart from the activity reference.
 */
package cn.com.beltaren.main.model;

import cn.com.beltaren.main.util.widget.ZZZListView;

/**
 *  加载更多列表的 监听器
 */
class LoadMoreListListener implements ZZZListView.OnLoadMoreListener {
    final MyAudioMainActivity activity;

    LoadMoreListListener(MyAudioMainActivity activity) {this.activity = activity;}

    @Override
    public void onLoadMore() {
        activity.postDelayedLoad();
    }
}
