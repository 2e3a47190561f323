/*
 * Colours the oldLine view of AlterPSWActivity by focus state through the activity's
 * setBackgroundRes. It is white while the attached field holds focus and white30 once focus leaves
 * it.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class AlterPSWFocusListener implements View.OnFocusChangeListener {
    final AlterPSWActivity activity;

    AlterPSWFocusListener(AlterPSWActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.setBackgroundRes(this.activity.oldLine, R.color.white);
        } else {
            this.activity.setBackgroundRes(this.activity.oldLine, R.color.white30);
        }
    }
}
