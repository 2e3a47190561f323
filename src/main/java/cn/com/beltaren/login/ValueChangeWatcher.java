/*
 * Watches the age field. It hides the clear-name button when the field is empty and shows it
 * otherwise. It then enables saving only when the text differs from the saved age.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ValueChangeWatcher
    implements TextWatcher
{
    final PersonalDataActivity activity;

    ValueChangeWatcher(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
        if ((s.length() == 0) && (s.toString().equals("")))
            this.activity.clearNameButton.setVisibility(View.GONE);
        else
            this.activity.clearNameButton.setVisibility(View.VISIBLE);

        // The text is compared with String.valueOf of the saved age, so "25" matches a saved age
        // of 25, while " 25" or "025" counts as a change.
        if (!s.toString().equals(String.valueOf(this.activity.savedInfo.getAge())))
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
