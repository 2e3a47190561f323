/*
 * Dialog button handler that returns to login. It calls popUntil with NewMainActivity and
 * dismisses the dialog. It then calls popUntil again with a null class, starts LoginActivity and
 * finishes this screen.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
	final NewPSWActivity activity;

	LogoutDialogClickListener(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		ActivityStack.getInstance().popUntil(NewMainActivity.class);
		dialogInterface.dismiss();
		ActivityStack.getInstance().popUntil((Class<?>) null);
		Intent intent = new Intent(this.activity.context, LoginActivity.class);
		this.activity.startActivity(intent);
		// Set before finish() so the value is already in place while finishing runs.
		this.activity.transitionType = 2;
		this.activity.finish();
	}
}
