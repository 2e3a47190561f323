/*
 * Watches the height field. It hides the clear button when the field is empty and shows it
 * otherwise. It then enables saving only when the text differs from the saved height.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class IntValueChangeWatcher
    implements TextWatcher
{
    final PersonalDataActivity activity;

    IntValueChangeWatcher(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
        if ((s.length() == 0) && (s.toString().equals("")))
            this.activity.clearValueButton.setVisibility(View.GONE);
        else
            this.activity.clearValueButton.setVisibility(View.VISIBLE);

        // The text must equal the String.valueOf form of the saved height exactly, so added
        // leading zeros or spaces count as a change and enable saving.
        if (!s.toString().equals(String.valueOf(this.activity.savedInfo.getHeight())))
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
