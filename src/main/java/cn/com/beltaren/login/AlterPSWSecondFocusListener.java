/*
 * Colours the newLine view of AlterPSWActivity by focus state through setBackgroundRes. It is
 * white while the attached field has focus and white30 after focus moves elsewhere.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class AlterPSWSecondFocusListener implements View.OnFocusChangeListener {
    final AlterPSWActivity activity;

    AlterPSWSecondFocusListener(AlterPSWActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.setBackgroundRes(this.activity.newLine, R.color.white);
        } else {
            this.activity.setBackgroundRes(this.activity.newLine, R.color.white30);
        }
    }
}
