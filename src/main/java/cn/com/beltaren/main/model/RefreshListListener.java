/*
 * Forwards the list view's callback, the same load-more interface used for paging, to the main
 * activity's postDelayedRefresh.
 */
package cn.com.beltaren.main.model;

import cn.com.beltaren.main.util.widget.ZZZListView;

class RefreshListListener implements ZZZListView.OnLoadMoreListener {
    final MyAudioMainActivity activity;

    RefreshListListener(MyAudioMainActivity activity) {this.activity = activity;}

    @Override
    public void onLoadMore() {
        activity.postDelayedRefresh();
    }
}
