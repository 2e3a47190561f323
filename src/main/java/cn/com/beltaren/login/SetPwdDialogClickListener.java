/*
 * Handles a dialog button tap. It dismisses the dialog, clears ActivityStack down to
 * NewMainActivity, opens LoginActivity, and finishes the registration screen with transitionType
 * set to 2.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class SetPwdDialogClickListener implements DialogInterface.OnClickListener{

    final SetPassWordActivity activity;

    SetPwdDialogClickListener(SetPassWordActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 跳转到LoginActivity
        ActivityStack.getInstance().popUntil(NewMainActivity.class);
        Intent loginIntent = new Intent(activity.context, LoginActivity.class);
        activity.startActivity(loginIntent);
        // transitionType is set before finish, the same order the other exits in these screens
        // use.
        activity.transitionType = 2;
        activity.finish();

    }
}
