/*
 * Updates MonitoringFragment from messages. Codes 3 to 5 set the smart-nap text, snapMode and the
 * saved nap mode; 6 takes an hour:minute string and recomputes the alarm; 7 sets batteryCharged
 * from a battery status. It writes straight into the fragment's fields and views, so it relies on
 * running on the main thread while the fragment's views exist.
 */
package cn.com.beltaren.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.util.battery.BatteryInfo;
import cn.com.beltaren.util.data.UserData;

class MonitoringHandler extends Handler {
	final MonitoringFragment owner;
	
	MonitoringHandler(MonitoringFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// Codes 3, 4 and 5 save nap modes 1, 2 and 3, the reverse of the mapping in loadSettings.
		case 3: // 更新智能唤醒模式
			owner.clockStatusText.setText(R.string.monitor_main_mode_content_snap_1);	
			owner.snapMode = 3;			
			UserData.setNapMode(owner.context, 1); 
			break;
		case 4:
			owner.clockStatusText.setText(R.string.monitor_main_mode_content_snap_2);	
			owner.snapMode = 4;			
			UserData.setNapMode(owner.context, 2);
			break;
		case 5:
			owner.clockStatusText.setText(R.string.monitor_main_mode_content_snap_3);	
			owner.snapMode = 5;			
			UserData.setNapMode(owner.context, 3);
			break;
		case 6: // 更新预设唤醒时间
			// msg.obj must be a String such as 7:05, which splits into 7 and 05 for setNapTime; a
			// string without a colon throws ArrayIndexOutOfBoundsException.
			String[] message = ((String)msg.obj).split(":");
			owner.setNapTime(message[0], message[1]);
			break;
		case 7: // 获取充电状态
			BatteryInfo info = (BatteryInfo) msg.obj;
			String batStatus = info.getStatus();
			// Unknown counts as charged, along with the charging and full statuses; any other
			// status counts as not charged.
			if(batStatus.equals("Unknown") || 
					batStatus.equals("充电中") || 
					batStatus.equals("电量已满")){
				owner.batteryCharged = true;	
			}else{
				owner.batteryCharged = false;	
			}
			Log.v("MonitoringFragment", "HANDLER_BATTERY::" + "status::" + batStatus);
			Log.v("MonitoringFragment", "HANDLER_BATTERY::" + "isBatteryCharged::" + owner.batteryCharged);
			break;
		}
		
	}	
}
