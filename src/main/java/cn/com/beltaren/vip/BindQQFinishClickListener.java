/*
 * Click listener that closes the QQ health binding screen by finishing its activity, with no other
 * cleanup.
 */
package cn.com.beltaren.vip;

import android.view.View;

//完成
class BindQQFinishClickListener
implements android.view.View.OnClickListener
{

	final BindQQHealthActivity activity;

	BindQQFinishClickListener(BindQQHealthActivity bindqqhealthactivity)
	{
		super();
		activity = bindqqhealthactivity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
