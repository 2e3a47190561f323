/*
 * Applies one fetched page of consult history to the activity. For what 0, a non-empty list is
 * merged into consults, or becomes consults when that list is empty, and the result is re-sorted
 * and shown. A null or empty list stops loading and shows a no-more-data text. Any other what is a
 * failure that stops loading and shows msg.obj, if set.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.main.model2.ConsultItem;
import cn.com.beltaren.util.dialog.DialogUtil;

import java.util.Collections;
import java.util.List;

class ConsultHisHandler extends Handler {
	
	final DoConsultHisAcitivity activity;
	
	ConsultHisHandler(DoConsultHisAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0){
			List<ConsultItem> list = (List<ConsultItem>)msg.obj;
			Log.e(activity.tag, "获取的历史咨询  "+list);
			if(list != null){
				if(list.size()== 0){//已经没有历史数据
					activity.listView.stopLoading();
					// An empty first page resets page to 0, so the next refresh, which increments
					// first, asks for page 1 again. This case has its own no-data text.
					if(activity.page == 1){
						activity.page = 0;
						activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.main_doctor_consult_load_nodata2));
					}else{
						activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.main_doctor_consult_load_nodata));
					}
				}else{
					activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.main_doctor_consult_load_success));
					if(activity.consults.size()== 0){
						activity.consults = list;
					}else{
						for(int i = 0; i < list.size(); i++){
							activity.consults.add(list.get(i));
						}
					}
					
					Collections.sort(activity.consults, activity.consultComparator);
					activity.showConsults(activity.consults);
				}
				
			}else{
				activity.listView.stopLoading();
				if(activity.page == 1){
					activity.page = 0;
					activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.main_doctor_consult_load_nodata2));
				}else{
					activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.main_doctor_consult_load_nodata));
				}
			}
			
		}else{
			activity.listView.stopLoading();
			// Undoes the refresh task's pre-fetch increment so the next load retries the same
			// page; a failed page 3 leaves page at 2.
			activity.page--;
			if(msg.obj != null)	DialogUtil.showMessage(activity.context, msg.obj.toString());
		}
	}

}
