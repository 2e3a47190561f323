/*
 * Runnable posted by ActivationHandler that shows the message's obj text in the activity's error
 * dialog when it runs. Any exception, including one from a null obj, is caught and a generic retry
 * message is shown instead.
 */
package cn.com.beltaren.vip;

import android.os.Message;

import cn.com.beltaren.util.common.tools.PathUtils;

//――――――――――――――――――――――――――――
//延迟显示提示
//――――――――――――――――――――――――――――
class DelayedMessageRunnable
implements Runnable
{
	private final Message message;
	final ActivationHandler handler;

	DelayedMessageRunnable(ActivationHandler activationhandler, Message message)
	{
		handler = activationhandler;
		this.message = message;
	}

	public void run() {
		try {
			handler.activity.showErrorDialog(message.obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			PathUtils.showMessage(handler.activity.context,"出现异常，请重试");
		}
	}
}
