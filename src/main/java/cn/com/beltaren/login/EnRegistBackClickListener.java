/*
 * Finishes the owning EnRegistActivity on any tap of the view it is attached to, with no other
 * state change.
 */
package cn.com.beltaren.login;

import android.view.View;

class EnRegistBackClickListener implements View.OnClickListener{

    final EnRegistActivity activity;

    EnRegistBackClickListener(EnRegistActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
