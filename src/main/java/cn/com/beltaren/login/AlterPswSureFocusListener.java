/*
 * Swaps sureLine's colour as the field gains or loses focus.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

/**
 * sureLine is shown in white while the field has focus and in white30 otherwise.
 */
class AlterPswSureFocusListener implements View.OnFocusChangeListener {

    final AlterPSWActivity activity;

    AlterPswSureFocusListener(AlterPSWActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only sureLine changes; the field itself is left as is.
        if (hasFocus) {
            activity.setBackgroundRes(activity.sureLine,
                    R.color.white);
        } else {
            activity.setBackgroundRes(activity.sureLine,
                    R.color.white30);
        }
    }

}
