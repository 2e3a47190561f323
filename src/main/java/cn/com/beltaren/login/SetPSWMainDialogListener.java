/*
 * Dialog button that sends the user from SetPSWActivity back to login after clearing the main
 * screen. It finishes NewMainActivity instances through ActivityStack, dismisses the dialog,
 * starts LoginActivity, stores transitionType 2 and finishes the activity.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class SetPSWMainDialogListener implements DialogInterface.OnClickListener {
    final SetPSWActivity activity;

    SetPSWMainDialogListener(SetPSWActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Main screens are closed before LoginActivity starts, so login is not opened on top of a
        // NewMainActivity left over on the stack.
        ActivityStack.getInstance().finishActivitiesOf(new Class<?>[] { NewMainActivity.class });
        dialog.dismiss();
        Intent intent = new Intent(this.activity.context, LoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
