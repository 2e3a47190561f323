/*
 * Turns results posted to the activation handler into UI. On what 0 it marks the user activated
 * and shows the success dialog. On 10037 it also marks the user activated and shows any message
 * text. On 180 it defers an error dialog by 500 ms through DelayedMessageRunnable. On 2000, or any
 * other code, it shows a message.
 */
package cn.com.beltaren.vip;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

//——————————————————————————————————————————
//激活处理器
//——————————————————————————————————————————
class ActivationHandler extends Handler
{
	final ActivationActivity activity;

	ActivationHandler(ActivationActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0://成功
			UserData.setActivated(activity.context, true);
			activity.showSuccessDialog();
			break;
		case 180://延迟显示提示
			// The same Message object is handed to the runnable, which reads its obj only when it
			// runs.
			postDelayed(new DelayedMessageRunnable(this, msg), 500);
			break;
		case 10037:// 已激活提示
			UserData.setActivated(activity.context, true);
			if(msg.obj!=null)
				PathUtils.showMessage(activity.context, msg.obj.toString());
			break;
		case 2000:
			String failStr = ErrorMessageUtil.getErrorMessage(activity.context, 2000);
			PathUtils.showMessage(activity.context, failStr);
			break;
		default:
			if(msg.obj!=null)
				PathUtils.showMessage(activity.context, msg.obj.toString());
			break;
		}
	}

}
