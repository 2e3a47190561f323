/*
 * Listens for close-system-dialogs broadcasts and sets the shared AppMusicState.movedToBackground
 * flag when the reason extra names the home key or the recent-apps key. Other reasons and other
 * actions leave the flag as it was, and the activity reference is read only for its log tag.
 */
package cn.com.beltaren.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.beltaren.main.util.AppMusicState;

class HomeKeyReceiver extends BroadcastReceiver{
	final NewMainActivity activity;
	// 既然使用系统方法发送广播， 发送广播使用的key就由系统预先指定的
	String reasonKey = "reason";
	String homeKeyValue = "homekey";
	String recentAppsValue = "recentapps";
	
	HomeKeyReceiver(NewMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();	
		
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(reasonKey);	// 传入 一个key 得到一个value
			Log.e(activity.logTag,String.valueOf(reason));
			// TextUtils.equals accepts a missing extra: a null reason matches neither value, so
			// the flag stays unchanged.
			if( TextUtils.equals(reason,homeKeyValue) ){
				// 标志位 置为 true
				AppMusicState.movedToBackground = true;
			}else if (TextUtils.equals(reason,recentAppsValue) ) {
				AppMusicState.movedToBackground = true;
			}
			
		}
			
}
}
