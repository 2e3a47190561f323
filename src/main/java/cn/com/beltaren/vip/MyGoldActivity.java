/*
 * Shows the stored balance, read once in onCreate from UserData.getBalance, under a title bar with
 * a back button.
 */
package cn.com.beltaren.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * My gold screen: shows the gold balance kept in UserData.
 */
public class MyGoldActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gold);
		initTitleBar();
		titleView.setText(R.string.my_gold);
		View back = findViewById(R.id.title_ib_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initContent();
	}

	@Override
	protected void initContent() {
		TextView goldText = (TextView) findViewById(R.id.my_gold_tv);
		// The number is shown as it is, with no unit or formatting.
		goldText.setText(String.valueOf(UserData.getBalance(context)));
	}
}
