/*
 * Text watcher on the nickname field that calls updateSaveButton after every edit, so the save
 * button's state follows the current text; the before-change and on-change hooks do nothing.
 */
package cn.com.beltaren.vip;

import android.text.Editable;
import android.text.TextWatcher;

//昵称输入框
class NicknameTextWatcher implements TextWatcher
{

	final ChangeNicknameActivity activity;

	NicknameTextWatcher(ChangeNicknameActivity changenicknameactivity)
	{
		super();
		activity = changenicknameactivity;
	}

	public void afterTextChanged(Editable editable)
	{
		activity.updateSaveButton();
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}
