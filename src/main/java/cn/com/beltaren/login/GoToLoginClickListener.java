/*
 * Dialog button handler for moving to login. It dismisses the dialog and pops the activity stack
 * back to NewMainActivity. It then starts the login screen, sets transitionType to 2 and finishes
 * this registration screen, so the user ends up on login.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class GoToLoginClickListener implements DialogInterface.OnClickListener
{
    final Regist4ENActivity activity;

    GoToLoginClickListener(Regist4ENActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        ActivityStack.getInstance().popUntil(NewMainActivity.class);

        Intent intent = new Intent(this.activity.context, LoginActivity.class);
        this.activity.startActivity(intent);

        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
