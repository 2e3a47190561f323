package cn.com.beltaren.testing;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Result of the 18-question test (extra "result" the score, "name" the title's string id).
 */
public class ShowResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText("<");
		back.setOnClickListener(new ShowResultExitListener(this));
		root.addView(back);
		TextView resultText = new TextView(this);
		resultText.setText(String.valueOf(getIntent().getIntExtra("result", 0)));
		root.addView(resultText);
		Button close = new Button(this);
		close.setText("x");
		close.setOnClickListener(new ShowResultCloseListener(this));
		root.addView(close);
		setContentView(root);
	}
}
