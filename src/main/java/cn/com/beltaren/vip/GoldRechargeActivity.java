package cn.com.beltaren.vip;

import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.R;

import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Gold recharge screen (title and back only).
 */
public class GoldRechargeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_recharge);
		initTitleBar();
		titleView.setText(R.string.gold_recharge);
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
}
