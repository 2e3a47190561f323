/*
 * Dismiss listener that finishes the change-nickname activity when the success dialog closes,
 * reaching the activity through the handler that attached it.
 */
package cn.com.beltaren.vip;

import android.content.DialogInterface;

class ResultDismissListener
implements android.content.DialogInterface.OnDismissListener
{

	final ChangeNicknameHandler handler;

	ResultDismissListener(ChangeNicknameHandler changenicknamehandler)
	{
		super();
		handler = changenicknamehandler;
	}

	public void onDismiss(DialogInterface dialoginterface)
	{
		handler.activity.finish();
	}
}
