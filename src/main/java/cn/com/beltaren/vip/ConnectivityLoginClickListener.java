/*
 * Dialog button listener that closes the dialog and then retries login. It stops silently if
 * checkNetwork fails and shows the check-network toast if no network is available. Otherwise it
 * calls AccountSync.login with the activity's handler, so the result comes back there as a
 * message.
 */
package cn.com.beltaren.vip;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.beltaren.R;
import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.async.NetworkUtil;

class ConnectivityLoginClickListener implements DialogInterface.OnClickListener
{
    final ActivationActivity activity;

    ConnectivityLoginClickListener(ActivationActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	dialog.dismiss();
		Context context = activity.context; 
		 if(!NetworkUtil.checkNetwork(context))    
		 {
			 return;
		 }
		 if (!NetworkUtil.isNetworkAvailable(context))
		 {
	      PathUtils.showToast(context, R.string.checknet_login);
	      return;
		 } 
		 AccountSync.login(activity.context,activity.handler);
    }
}
