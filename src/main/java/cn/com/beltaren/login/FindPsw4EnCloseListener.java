/*
 * Finishes the email password-recovery screen on tap. Before finish it sets transitionType to 2,
 * the same value the other screens here set before finishing.
 */
package cn.com.beltaren.login;

import android.view.View;

class FindPsw4EnCloseListener implements View.OnClickListener{

    final FindPSW4ENActivity activity;
    FindPsw4EnCloseListener(FindPSW4ENActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.transitionType = 2;
        activity.finish();
    }

}
