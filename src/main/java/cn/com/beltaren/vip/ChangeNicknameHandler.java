/*
 * Shows the outcome of a nickname save. What 0 shows the submitted result dialog and finishes the
 * screen once that dialog is dismissed. 2000 and any other code show the not-submitted dialog plus
 * an error toast.
 */
package cn.com.beltaren.vip;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class ChangeNicknameHandler extends Handler
{

	final ChangeNicknameActivity activity;

	ChangeNicknameHandler(ChangeNicknameActivity changenicknameactivity)
	{
		super();
		activity = changenicknameactivity;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		String s = null;
		switch(message.what)
		{
		case 0: // '\0'
			DialogUtil2.showResult(R.string.more_user_management_add_tip_submited);
			// Attached after showResult; ResultDismissListener finishes the activity, so the
			// screen closes only when DialogUtil2.dialog is dismissed.
			DialogUtil2.dialog.setOnDismissListener(new ResultDismissListener(this));
			break;

		case 2000: 
			DialogUtil2.showResult(R.string.more_user_management_add_tip_no_submited);
			s = ErrorMessageUtil.getErrorMessage(activity.context, message.what);
			ToastUtil.show(activity.context, s);
			break;

		default:
			String s1 = null;
			if (message.obj != null)
			{
				s1 = String.valueOf(message.obj);
			}
			// The text comes from resolveErrorMessage with the code and the obj text, which stays
			// null when no obj was sent.
			s = ErrorMessageUtil.resolveErrorMessage(activity.context, message.what, s1);
			DialogUtil2.showResult(R.string.more_user_management_add_tip_no_submited);
			ToastUtil.show(activity.context, s);
			break;
		}
	}
}
