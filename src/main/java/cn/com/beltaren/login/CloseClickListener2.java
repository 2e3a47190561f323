/*
 * Closes the Regist4ENActivity screen on click, setting transitionType to 2 first so the value is
 * already set when finish() runs.
 */
package cn.com.beltaren.login;

import android.view.View;

class CloseClickListener2
    implements View.OnClickListener
{
    final Regist4ENActivity activity;

    CloseClickListener2(Regist4ENActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
