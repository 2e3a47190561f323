/*
 * Click listener for the close button that finishes the web page activity.
 */
package cn.com.beltaren.vip;

import android.view.View;

// 关闭
class ComWebFinishClickListener
implements android.view.View.OnClickListener
{

	final ComWebActivity activity;

	ComWebFinishClickListener(ComWebActivity comwebactivity)
	{
		super();
		activity = comwebactivity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
