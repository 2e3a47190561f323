package cn.com.beltaren.vip;

import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.R;

import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * My tasks screen (title and back only).
 */
public class MyTaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task);
		initTitleBar();
		titleView.setText(R.string.leftbar_mytask_title);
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
