/*
 * Handler for the web page activity whose handleMessage is empty, so every message it receives is
 * dropped.
 */
package cn.com.beltaren.vip;

import android.os.Handler;
import android.os.Message;

class ComWebHandler extends Handler
{

	final ComWebActivity activity;

	ComWebHandler(ComWebActivity comwebactivity)
	{
		super();
		activity = comwebactivity;
	}

	public void handleMessage(Message message)
	{
	}

}
