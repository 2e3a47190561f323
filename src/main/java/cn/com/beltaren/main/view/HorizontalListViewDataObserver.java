/*
 * Watches an adapter for HorizontalListView and turns its change and invalidation callbacks into a
 * fresh draw and layout pass of that view.
 */
package cn.com.beltaren.main.view;

import android.database.DataSetObserver;

/**
 * 列表内容改变观察者
 */
class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * 列表内容改变时标记并刷新布局
     */
    public void onChanged() {
        // Locks on the view itself, the same lock the gesture listener takes when it moves nextX.
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    /**
     * 列表内容失效时重置并刷新布局
     */
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
