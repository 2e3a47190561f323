/*
 * Pull-to-refresh and load-more callbacks for the question list. Both stop the refresh and
 * load-more indicators right away and load nothing.
 */
package cn.com.beltaren.testing;

import cn.com.beltaren.util.omeview.XListView;

class DoSelectRefreshListener implements
XListView.XListViewListener {

	private final DoSelectActivity activity;
	
	DoSelectRefreshListener(DoSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void onRefresh() {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}

}
