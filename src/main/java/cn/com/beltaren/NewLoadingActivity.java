/*
 * Shows the plain loading layout, then closes itself with a fade about 2000 ms later through
 * FinishRunnable.
 */
package cn.com.beltaren;

import android.os.Bundle;
import android.os.Handler;

import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class NewLoadingActivity extends BaseActivity {
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.activity_theme_translucent);
		setContentView(R.layout.fragment_loading);
		initOptions();
	}

	@Override
	protected void initOptions() {
		StatusBarUtil.initStatusBar(this);
		
		// Created during onCreate on the main thread, so the delayed finish runs on that thread.
		handler = new Handler();
		handler.postDelayed(new FinishRunnable(NewLoadingActivity.this), 2000);
	}
}
