/*
 * Shows the score passed in the "result" extra under the sleep disorders title; when the extra is
 * missing, the score shown is 0. The back and close buttons in the title bar get their own click
 * handlers.
 */
package cn.com.beltaren.testing;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Result of the sleep disorders test (extra "result", the score).
 */
public class SleepDisordersTestResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_disorders_test_result);
		StatusBarUtil.setTitleText(this, R.string.test_sleep_disorders_title1);
		// The left and right title buttons get separate listener classes, so back and close can
		// act differently on the question screens still open beneath this one.
		StatusBarUtil.setLeftButton(this, R.drawable.title_back)
				.setOnClickListener(new SleepDisordersResultExitListener(this));
		StatusBarUtil.addRightButton(this, R.string.test_close)
				.setOnClickListener(new SleepDisordersResultCloseListener(this));
		((TextView) findViewById(R.id.test_result_text)).setText(
				getString(R.string.test_result_socre, getIntent().getIntExtra("result", 0)));
	}
}
