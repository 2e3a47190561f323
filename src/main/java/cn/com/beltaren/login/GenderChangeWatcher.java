/*
 * Enables saving when the gender field's text differs from the label of the saved gender, and
 * disables it when the two match.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.beltaren.R;

class GenderChangeWatcher
    implements TextWatcher
{
    final PersonalDataActivity activity;

    GenderChangeWatcher(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
        // A saved gender of 0 maps to the female label and any other value maps to the male label.
        // The comparison is therefore against localized display text, not a numeric code.
        String gender = this.activity.savedInfo.getGender() == 0 ? this.activity.getResources().getString(R.string.genderFemale) : this.activity.getResources().getString(R.string.genderMale);

        if (!gender.equals(s.toString()))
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
