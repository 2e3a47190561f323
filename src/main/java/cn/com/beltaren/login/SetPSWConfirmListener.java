/*
 * Click listener that forwards every tap to SetPSWActivity.onConfirmClick, which holds the logic
 * for the tap.
 */
package cn.com.beltaren.login;

import android.view.View;

class SetPSWConfirmListener implements View.OnClickListener {
    final SetPSWActivity activity;

    SetPSWConfirmListener(SetPSWActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.onConfirmClick();
    }
}
