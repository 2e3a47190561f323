/*
 * Runnable that asks the activity for the web view's response code and sends a message to its
 * handler. The message has what 404 on a 404 and what 0 otherwise.
 */
package cn.com.beltaren.vip;

import android.os.Message;
import android.util.Log;

// 检查页面404错误
class ComWebPageCheckRunnable
implements Runnable
{

	final ComWebActivity activity;

	ComWebPageCheckRunnable(ComWebActivity comwebactivity)
	{
		super();
		activity = comwebactivity;
	}

	public void run()
	{
		Message message = new Message();
		if (activity.getResponseCode(activity.webView) == 404)
		{
			Log.v("test", "404错误：：");
			message.what = 404;
		}
		if (activity.handler != null)
		{
			activity.handler.sendMessage(message);
		}
	}
}
