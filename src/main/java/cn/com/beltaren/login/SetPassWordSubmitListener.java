/*
 * Click listener that forwards each tap to SetPassWordActivity.onSubmitClick, so the submit logic
 * stays in the activity.
 */
package cn.com.beltaren.login;

import android.view.View;

class SetPassWordSubmitListener implements View.OnClickListener {
    final SetPassWordActivity activity;

    SetPassWordSubmitListener(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.onSubmitClick();
    }
}
