/*
 * Handles the activation button: it copies the number and password fields onto the activity, stops
 * on empty input or no network, and otherwise starts the account activation call. The activity's
 * handler is passed to that call, so the result comes back later as a message to that handler. The
 * submit button is made unclickable before the call so another tap cannot start a second request.
 */
package cn.com.beltaren.vip;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.device.DeviceType;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.async.NetworkUtil;

// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 激活帐号 - - - - - - - - - - - - - - - - - - - - - - - - - - -
class ActivateClickListener implements android.view.View.OnClickListener 
{
	 private final Context context;
	 private final Button submitButton;
	 final ActivationActivity activity;
	 private final EditText numberInput;
	 private final EditText passwordInput;
	 
	 ActivateClickListener(ActivationActivity activity,EditText accountInput,EditText passwordInput,Context context2,Button submitButton)
	 {
		  super();
		  this.activity = activity;
		  this.numberInput = accountInput; 
		  this.passwordInput = passwordInput; 
		  this.context = context2; 
		  this.submitButton = submitButton;
	 }

	 public void onClick(View view)
	 {
		 // Any open activate dialog is cancelled first, before validation or the request runs.
		 if (activity.activateDialog != null)
		 {
			  activity.activateDialog.cancel();
		 }
		
		 // The values are kept on the activity, and they are the ones passed to the activation
		 // call below.
		 activity.pendingActivationId = numberInput.getText().toString();
		 activity.pendingPassword = passwordInput.getText().toString();
		 if ((activity.pendingActivationId == null) || (activity.pendingActivationId.length() == 0))
		 {
		 	Toast.makeText(activity.currentActivity, R.string.toast_msg_number_not_empty, 1000).show();
		     return;
		 }
		 if ((activity.pendingPassword == null) || (activity.pendingPassword.length() == 0))
		 {
			  Toast.makeText(activity.currentActivity, R.string.toast_msg_psw_not_empty, 1000).show();
		     return;
		 }
		 // Two checks run: a false from checkNetwork returns with no toast here, while a false
		 // from isNetworkAvailable shows the check-network toast.
		 if(!NetworkUtil.checkNetwork(context))    
		 {
			 return;
		 }
		 if (NetworkUtil.isNetworkAvailable(context))
		 {
			 submitButton.setClickable(false);
			 AccountSync.activate(context,activity.handler,activity.pendingActivationId,activity.pendingPassword, DeviceType.BONE);
		 } else
		 {
		      PathUtils.showToast(context, R.string.checknet_login);
		 } 
	 }
}
