/*
 * Click listener that leaves the change-nickname screen by finishing its activity, without saving
 * anything.
 */
package cn.com.beltaren.vip;

import android.view.View;

// 完成
class ChangeNicknameFinishClickListener
implements android.view.View.OnClickListener
{

	final ChangeNicknameActivity activity;

	ChangeNicknameFinishClickListener(ChangeNicknameActivity changenicknameactivity)
	{
		super();
		activity = changenicknameactivity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
