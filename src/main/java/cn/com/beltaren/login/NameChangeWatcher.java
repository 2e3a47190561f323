/*
 * Enables the save action when the name text differs from the saved name and disables it when they
 * match again, so restoring the original name leaves saving off.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class NameChangeWatcher
    implements TextWatcher
{
    final PersonalDataActivity activity;

    NameChangeWatcher(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
        if (!s.toString().equals(this.activity.savedInfo.getName()))
            this.activity.enableSave();
        else
            this.activity.disableSave();
    }

    public void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence s, int i, int j, int k)
    {
    }
}
