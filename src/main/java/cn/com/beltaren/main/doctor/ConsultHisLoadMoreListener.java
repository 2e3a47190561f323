/*
 * Load-more callback of the history list view that forwards every request to the activity's
 * delayed refresh.
 */
package cn.com.beltaren.main.doctor;

import cn.com.beltaren.main.util.widget.ZZZListView;

class ConsultHisLoadMoreListener implements ZZZListView.OnLoadMoreListener {
	final DoConsultHisAcitivity activity;
	ConsultHisLoadMoreListener(DoConsultHisAcitivity activity){
		this.activity =activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.refreshDelayed();
	}

}
