package cn.com.beltaren.testing;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Result of the sleep disorders test (extra "result", the score).
 */
public class SleepDisordersTestResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText("<");
		back.setOnClickListener(new SleepDisordersResultExitListener(this));
		root.addView(back);
		TextView resultText = new TextView(this);
		resultText.setText(String.valueOf(getIntent().getIntExtra("result", 0)));
		root.addView(resultText);
		Button close = new Button(this);
		close.setText("x");
		close.setOnClickListener(new SleepDisordersResultCloseListener(this));
		root.addView(close);
		setContentView(root);
	}
}
