/*
 * Click listener for the save button that hands all work to the activity's validateAndSave.
 */
package cn.com.beltaren.vip;

import android.view.View;

//保存按钮
class ChangeNicknameSaveClickListener implements android.view.View.OnClickListener
{

	final ChangeNicknameActivity activity;

	ChangeNicknameSaveClickListener(ChangeNicknameActivity changenicknameactivity)
	{
		super();
		activity = changenicknameactivity;
	}

	public void onClick(View view)
	{
		activity.validateAndSave();
	}
}
