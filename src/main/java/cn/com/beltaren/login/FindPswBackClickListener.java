/*
 * Closes the screen through ActivityStack.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.util.myactivity.ActivityStack;

/**
 * 找回密码界面的返回按钮：从任务栈移除并关闭
 */
class FindPswBackClickListener implements View.OnClickListener {
	final FindPSWActivity activity;

	FindPswBackClickListener(FindPSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Goes through ActivityStack instead of finish() alone, so the stack also drops this
		// activity.
		ActivityStack.getInstance().finishActivity(activity);
	}
}
