/*
 * Shows four service rows and opens each one as a page in DocViewActivity. onCreate runs the
 * BaseActivity steps in the order initData, initHandler, initTitleBar, initViews, initListeners.
 * The rows get this activity as their click listener in initViews, so initListeners has nothing
 * left to do. A click picks a string-resource title and a page file name by view id and passes
 * them, with anim set to 1, through openServicePage.
 */
package cn.com.beltaren.main.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * @ClassName: DocVipAcitivity
 * @Description: 专属医生服务页面
 */

public class DocVipAcitivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 24小时服务
	 */
	private RelativeLayout layout24Hr;
	/**
	 * Row that opens the Services_info.htm page under the main_doctor_vip_3 title.
	 */
	private RelativeLayout layoutSp;
	/**
	 * 医生咨询
	 */
	private RelativeLayout layoutConsult;

	/**
	 * 一键求助
	 */
	private RelativeLayout layoutSos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_vip);
		initData();
		initHandler();
		initTitleBar();
		initViews();
		initListeners();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initHandler() {
		handler = new DocVipHandler(this);
	}

	@Override
	protected void initTitleBar() {
		StatusBarUtil.setTitle(this, R.string.main_doctor_vip_6);
		View back = StatusBarUtil.setLeftButton(this, R.drawable.title_back);
		// The back arrow closes through DocVipCloseListener, which sets transitionType to 2 before
		// finishing.
		back.setOnClickListener(new DocVipCloseListener(this));
	}

	@Override
	protected void initViews() {
		layout24Hr = (RelativeLayout) findViewById(R.id.doc_rl_24hr);
		layoutConsult = (RelativeLayout) findViewById(R.id.doc_rl_consult);
		layoutSp = (RelativeLayout) findViewById(R.id.doc_rl_sp);
		layoutSos = (RelativeLayout) findViewById(R.id.doc_rl_sos);
		layout24Hr.setOnClickListener(this);
		layoutConsult.setOnClickListener(this);
		layoutSp.setOnClickListener(this);
		layoutSos.setOnClickListener(this);

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Ids outside these four fall through the switch and do nothing.
		switch (viewId) {
		case R.id.doc_rl_24hr:
			openServicePage(getString(R.string.main_doctor_vip_1),
					"Services_1_CN.htm");
			break;
		case R.id.doc_rl_consult:
			openServicePage(getString(R.string.main_doctor_vip_2),
					"Services_2_CN.htm");
			break;
		case R.id.doc_rl_sp:
			openServicePage(getString(R.string.main_doctor_vip_3),
					"Services_info.htm");
			break;
		case R.id.doc_rl_sos:
			openServicePage(getString(R.string.main_doctor_vip_4),
					"Services_Statement.htm");
			break;
		}
	}

	private void openServicePage(String title, String path) {
		Intent intent = new Intent(context, DocViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("path", path);
		intent.putExtra("anim", 1);
		startActivity(intent);
		// The slide is applied right after startActivity so it replaces the default opening
		// animation.
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
