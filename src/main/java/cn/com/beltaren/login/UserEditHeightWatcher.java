/*
 * Keeps the activity's heightOk flag in step with whether the watched field has text, then calls
 * enableSave to refresh the save control.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class UserEditHeightWatcher implements TextWatcher {

    final UserEditActivity activity;

    UserEditHeightWatcher(UserEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field counts as empty only at length 0, so any character, even a space, sets
        // heightOk. disableSave runs on the empty path before enableSave.
        if (s.length() == 0 && s.toString().equals("")) {
            activity.heightOk = false;
            activity.disableSave();
        } else {
            activity.heightOk = true;
        }

        activity.enableSave();
    }
}
