/*
 * Switches the activity's top field background to white while it has focus and back to translucent
 * white when focus leaves, using the activity's compatibility helper for both cases.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class TopFieldFocusListener
    implements View.OnFocusChangeListener
{
    final RegistActivity activity;

    TopFieldFocusListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            RegistActivity.setBackgroundCompat(this.activity, this.activity.topField, R.color.white);
        else
            RegistActivity.setBackgroundCompat(this.activity, this.activity.topField, R.color.transparent_white10);
    }
}
