/*
 * Shows the age-group screen with back and close buttons in the title bar. Each age button's
 * listener gets this activity, and startAssessment opens SleepTestContentActivity with the
 * questionnaire name in the "name" extra. The screen is pushed onto ActivityStack when created and
 * finished there when destroyed.
 */
package cn.com.beltaren.testing;

import android.content.Intent;
import android.os.Bundle;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 宝宝睡眠评估: pick the baby's age group; each opens its questionnaire.
 */
public class BabySleepAssessmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_age);
		// the result screen's close pops this screen and the questionnaire from the stack
		ActivityStack.getInstance().pushActivity(this);
		StatusBarUtil.setTitleText(this, R.string.baby_test);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back)
				.setOnClickListener(new BabySleepAssessmentExitListener(this));
		StatusBarUtil.addRightButton(this, R.string.test_close)
				.setOnClickListener(new BabySleepAssessmentFinishListener(this));
		findViewById(R.id.baby_age_1).setOnClickListener(new BabySleepAssessmentStartOneListener(this));
		findViewById(R.id.baby_age_2).setOnClickListener(new BabySleepAssessmentStartTwoListener(this));
		findViewById(R.id.baby_age_3).setOnClickListener(new BabySleepAssessmentStartThreeListener(this));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the push in onCreate, so the stack does not keep this screen after it is
		// destroyed.
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	void startAssessment(String name) {
		Intent intent = new Intent(this, SleepTestContentActivity.class);
		intent.putExtra("name", name);
		startActivity(intent);
		// The right-to-left slide must come right after startActivity to apply to this transition.
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
