/*
 * Posted as a task, it asks the horizontal list view for a new layout pass when it runs.
 */
package cn.com.beltaren.main.view;

class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListViewLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     *请求布局
     */
    @Override
    public void run() {
        listView.requestLayout();
    }
}
