/*
 * On every focus change, passes the watched view's focus state to setLineColor for emailLine, so
 * the line follows hasFocus.
 */
package cn.com.beltaren.login;

import android.view.View;

class FindPsw4EnFocusListener implements View.OnFocusChangeListener{

    final FindPSW4ENActivity activity;
    FindPsw4EnFocusListener(FindPSW4ENActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.setLineColor(activity.emailLine, hasFocus);
    }

}
