/*
 * Applies the server's answer to a bind or unbind request on the main thread. Every message first
 * dismisses the progress dialog. Then what 0 flips the activity's bound flag and stores or clears
 * the QQ health state, 2000 shows a generic error, and any other code shows msg.obj as a toast.
 */
package cn.com.beltaren.vip;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DbHelper;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import cn.com.beltaren.util.webservice.SyncUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class BindQQHealthHandler extends Handler
{

	final BindQQHealthActivity activity;

	BindQQHealthHandler(BindQQHealthActivity bindqqhealthactivity)
	{
		super();
		activity = bindqqhealthactivity;
	}

	public void handleMessage(Message msg)
	{
		DialogUtil2.dismiss();
		switch(msg.what)
		{
		default:
			ToastUtil.show(activity.context, msg.obj.toString());
			break;

		case 0:		    	
			// Code 0 toggles rather than sets. If the screen was bound, the open id and token are
			// cleared and this user's sleep sync flag is set to 0. Otherwise the new id and token
			// are saved and a sleep sync starts with 1.
			if(activity.bound){
		    	activity.bound = false;
		    	UserData.setQQHealthBound(activity.context,activity.bound); 
		    	UserData.setQQHealthOpenId(activity.context,null);
		    	UserData.setQQHealthAccessToken(activity.context,null); 
		    	DbHelper dbHelper = DbHelper.getInstance(activity.context, "MendaleSleep.db");
				dbHelper.updateSyncFlag("Medix_Pub_Sync_Sleep", UserData.getUserId(activity.context), 0);
		    }else{
		    	activity.bound = true;
		    	UserData.setQQHealthBound(activity.context,activity.bound); 
		    	UserData.setQQHealthOpenId(activity.context,activity.openId);
		    	UserData.setQQHealthAccessToken(activity.context,activity.accessToken); 
		    	SyncUtil.syncSleepData(activity.context, new Handler(),1);
		    }
			activity.refreshBindState();
			break;

		case 2000: 
			ToastUtil.show(activity.context, ErrorMessageUtil.getErrorMessage(activity.context, msg.what));
			break;
		}
	}
}
