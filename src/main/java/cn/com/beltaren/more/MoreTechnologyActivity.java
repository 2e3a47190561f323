/*
 * Shows a fixed tech-support layout with a title and a back button. initView and initListener add
 * nothing, and onCreate does not call initData.
 */
package cn.com.beltaren.more;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class MoreTechnologyActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_technology_activity);
		
		initTitle();
		initView();
		initListener();
	}

	@Override
	protected void initTitle() {
		/* 标题 */
		StatusBarUtil.setTitleText(this, R.string.more_technology_title);
		ImageView backView = StatusBarUtil.setLeftButton(this,R.drawable.title_back);
		// TechnologyBackListener closes this screen with the left-to-right slide.
		backView.setOnClickListener(new TechnologyBackListener(this));
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

}
