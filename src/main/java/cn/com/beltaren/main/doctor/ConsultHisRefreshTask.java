/*
 * Runnable that loads the next history page. With a network, it increments the activity's page
 * counter and requests that page of pageSize items, with the result going to the activity's
 * handler. Without one, it marks the list refresh failed and shows a no-network message.
 */
package cn.com.beltaren.main.doctor;

import android.content.Context;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.webservice.AccountSync;

class ConsultHisRefreshTask implements Runnable {
	final DoConsultHisAcitivity activity;
	ConsultHisRefreshTask(DoConsultHisAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// loading data here
		if(NetworkUtil.isNetworkAvailable((Context) activity.activity)){
			activity.page++;
			AccountSync.fetchPagedList(activity.context, activity.handler, activity.page, activity.pageSize);
		}else{
			activity.listView.setRefreshFail(activity.getResources().getString(R.string.checknet_no_connection));
			DialogUtil.showMessage(activity.context, activity.getString(R.string.checknet_nonet_to_link));
		}
		
	}

}
