/*
 * Switches the activity's bottom field background to white while it has focus and back to
 * translucent white when focus leaves, using the activity's compatibility helper for both cases.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class BottomFieldFocusListener
    implements View.OnFocusChangeListener
{
    final RegistActivity activity;

    BottomFieldFocusListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            RegistActivity.setBackgroundCompat(this.activity, this.activity.bottomField, R.color.white);
        else
            RegistActivity.setBackgroundCompat(this.activity, this.activity.bottomField, R.color.transparent_white10);
    }
}
