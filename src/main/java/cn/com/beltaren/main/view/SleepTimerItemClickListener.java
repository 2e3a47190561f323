/*
 * Sets the sleep timer from a tapped row of the timing popup: highlights the row, saves the
 * minutes, tells the play handler and closes the popup.
 */
package cn.com.beltaren.main.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.util.data.UserData;

//定时选择监听
class SleepTimerItemClickListener implements AdapterView.OnItemClickListener {
	final TimingPopupWindow popup;

	SleepTimerItemClickListener(TimingPopupWindow timingPopupWindow) {
		this.popup=timingPopupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,int position,long arg) {
		try{
			// 设置睡眠定时
			Message msg = new Message();
			
			// The highlight is updated before saving, so it changes even if saving throws.
			popup.adapter.setSelectedPosition(position);
			popup.adapter.notifyDataSetChanged();
			// Rows 0 to 4 map to 15, 30, 45, 60 and 9999; each saves the value and sends it as
			// arg1 with code 11100. Any other position sends nothing but still closes the popup.
			switch(position){
			case 0: // 15 min
				UserData.saveSleepTimer(TimingPopupWindow.context, 15);
				msg.arg1 = 15;
				msg.what = 11100;
				MessageCenter.getInstance(TimingPopupWindow.context).getPlayHandler().sendMessage(msg);
				break;
			case 1: // 30 min
				UserData.saveSleepTimer(TimingPopupWindow.context, 30);
				msg.arg1 = 30;
				msg.what = 11100;
				MessageCenter.getInstance(TimingPopupWindow.context).getPlayHandler().sendMessage(msg);
				break;
			case 2: // 45 min
				UserData.saveSleepTimer(TimingPopupWindow.context, 45);
				msg.arg1 = 45;
				msg.what = 11100;
				MessageCenter.getInstance(TimingPopupWindow.context).getPlayHandler().sendMessage(msg);
				break;
			case 3: // 60 min
				UserData.saveSleepTimer(TimingPopupWindow.context, 60);
				msg.arg1 = 60;
				msg.what = 11100;
				MessageCenter.getInstance(TimingPopupWindow.context).getPlayHandler().sendMessage(msg);
				break;
			case 4:
				UserData.saveSleepTimer(TimingPopupWindow.context, 9999);
				msg.arg1 = 9999;
				msg.what = 11100;
				MessageCenter.getInstance(TimingPopupWindow.context).getPlayHandler().sendMessage(msg);
				break;
			}
		}catch(Exception ex){
			// Failures are only logged; the popup still closes because dismiss sits after the try.
			ex.printStackTrace();
			
		}
		popup.dismiss();
	}
}
