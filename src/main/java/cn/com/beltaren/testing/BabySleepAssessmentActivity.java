package cn.com.beltaren.testing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.beltaren.R;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 宝宝睡眠评估: pick the baby's age group; each opens its questionnaire.
 */
public class BabySleepAssessmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(button("<", new BabySleepAssessmentExitListener(this)));
		root.addView(button("1", new BabySleepAssessmentStartOneListener(this)));
		root.addView(button("2", new BabySleepAssessmentStartTwoListener(this)));
		root.addView(button("3", new BabySleepAssessmentStartThreeListener(this)));
		root.addView(button("x", new BabySleepAssessmentFinishListener(this)));
		setContentView(root);
	}

	private Button button(String text, android.view.View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	void startAssessment(String name) {
		Intent intent = new Intent(this, SleepTestContentActivity.class);
		intent.putExtra("name", name);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
