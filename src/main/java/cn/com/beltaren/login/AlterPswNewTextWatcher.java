/*
 * Sets the activity's oldValid flag from whether the watched field is non-empty after each edit,
 * then calls enableSubmit to refresh the submit state.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class AlterPswNewTextWatcher implements TextWatcher{

    final AlterPSWActivity activity;

    AlterPswNewTextWatcher (AlterPSWActivity activity){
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
        String str = s.toString();
        // Empty text clears oldValid and calls disableSubmit. enableSubmit still follows on both
        // paths.
        if (str.length() == 0 || str.equals("")) {
            activity.oldValid = false;
            activity.disableSubmit();
        } else {
            activity.oldValid = true;
        }
        activity.enableSubmit();
    }
}
