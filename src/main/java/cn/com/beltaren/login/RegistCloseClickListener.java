/*
 * Closes the registration screen on click, setting the activity's transitionType to 2 before
 * calling finish().
 */
package cn.com.beltaren.login;

import android.view.View;

class RegistCloseClickListener
    implements View.OnClickListener
{
    final RegistActivity activity;

    RegistCloseClickListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
