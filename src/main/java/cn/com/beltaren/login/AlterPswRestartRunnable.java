/*
 * Reaches the activity through its handler to restart at login.
 */
package cn.com.beltaren.login;

import android.content.Intent;

import cn.com.beltaren.util.myactivity.ActivityStack;

/**
 * Runs 1500 ms after a successful password change. It clears the activity stack and returns to
 * login with transition 2, as NewPswRestartRunnable does after a reset.
 */
class AlterPswRestartRunnable implements Runnable {
	final AlterPswHandler handler;

	AlterPswRestartRunnable(AlterPswHandler alterPswHandler) {
		this.handler = alterPswHandler;
	}

	@Override
	public void run() {
		// The cast selects the Class overload for the null argument.
		ActivityStack.getInstance().popUntil((Class<?>) null);
		Intent intent = new Intent(this.handler.activity.context, LoginActivity.class);
		this.handler.activity.startActivity(intent);
		this.handler.activity.transitionType = 2;
		this.handler.activity.finish();
	}
}
