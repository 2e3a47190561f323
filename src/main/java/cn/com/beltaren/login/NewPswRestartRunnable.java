/*
 * Runs after a successful reset. It calls ActivityStack.popUntil with a null class, starts
 * LoginActivity and finishes the new-password screen with transitionType 2, reaching the activity
 * through the handler's field.
 */
package cn.com.beltaren.login;

import android.content.Intent;

import cn.com.beltaren.util.myactivity.ActivityStack;

class NewPswRestartRunnable implements Runnable {
	final NewPswHandler handler;

	NewPswRestartRunnable(NewPswHandler newPswHandler) {
		this.handler = newPswHandler;
	}

	@Override
	public void run() {
		ActivityStack.getInstance().popUntil((Class<?>) null);
		Intent intent = new Intent(this.handler.activity.context, LoginActivity.class);
		this.handler.activity.startActivity(intent);
		this.handler.activity.transitionType = 2;
		this.handler.activity.finish();
	}
}
