/*
 * Runs a translucent two-page remark popup on a vertical pager holding RemarkFragment (page 0) and
 * EditPageController (page 1), both obtained through getInstance with workHandler. The field
 * state, 1 to 4, decides which header views are visible and what the back key and the edit, close
 * and finish controls do. On finish from the main page the selected remarks are copied into
 * AppConfig.selectedRemarks. A 60-second CountDownTimer closes the popup unless a page change
 * cancels it; returning to the main page restarts it. Save actions send OPTION_3 to uiHandler and
 * then post a task to workHandler 200 ms later.
 */
package cn.com.beltaren.monitoring;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.monitoring.fragments.EditPageController;
import cn.com.beltaren.monitoring.fragments.RemarkFragment;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.omeview.UnTouchableViewPager2;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MonitorRemarkActivity extends FragmentActivity implements
		OnClickListener {

	/*
	 * ************************************************************************
	 * *********************************** 一 变量 ****************************
	 * ************************************************************************
	 */

	public final static int OPTION_1 = 1; // 主页选择
	/**
	 * These values serve as the state codes held in state, and OPTION_1 and OPTION_3 also as
	 * message codes sent to uiHandler.
	 */
	public final static int OPTION_2 = 2; // 主页编辑
	public final static int OPTION_3 = 3; // 编辑页面
	public final static int OPTION_4 = 4; // 编辑完成
	public final static int OPTION_5 = 5;
	public final static int OPTION_6 = 6;
	public final static int OPTION_7 = 7;
	public final static int OPTION_8 = 8;

	private Context context;

	private UnTouchableViewPager2 viewPager;
	private RemarkPagerAdapter pagerAdapter;
	private TextView editText;
	private TextView titleText;
	private TextView countText;
	private ImageView closeIcon;
	private ImageView finishIcon;

	private ArrayList<Fragment> fragments;

	/**
	 * Created in initHandler as MonitorRemarkHandler; also receives the delayed tasks posted after
	 * save messages.
	 */
	Handler workHandler;
	Handler uiHandler; // 界面数据更新
	private Handler sleepHandler;

	// 当前状态:1-选择 3-编辑
	private int state = 1;
	/**
	 * Last value passed to updateCount; finish in states 2 and 4 only proceeds when it is above 0.
	 */
	private int count = 0; // 选中数量,仅对内部有用
	private RemarkCountDownTimer timer;

	/*
	 * ************************************************************************
	 * *********************************** 二 函数 ****************************
	 * ************************************************************************
	 */

	/*
	 * ******************************* 0 生命周期 ******************************
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.activity_theme_translucent);
		setContentView(R.layout.popup_remark);
		context = this;
		// workHandler must exist before initData passes it to getInstance, and findViews must
		// precede setupListeners, which uses the views.
		initHandler();
		initData();
		findViews();
		setupListeners();
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.popup_remark_in,
				R.anim.popup_remark_out);
		// Cancelling the timer here stops a pending onFinish from calling finish again after the
		// popup closes.
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			// Back is always consumed: state 1 closes the popup, states 2 and 3 return to the main
			// page, and state 4 goes to the finish page.
			switch (state) {
			case 1:
				finish();
				break;
			case 2:
				resetToMain();
				break;
			case 3:
				resetToMain();
				break;
			case 4:
				showFinishPage();
				break;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();

		sleepHandler = RemarkFragment.getInstance(workHandler).getHandler();
		// uiHandler is the edit page's handler, used later by showPageTwo, showPageFour and
		// sendWorkMessage.
		uiHandler = EditPageController.getInstance(workHandler).getHandler();

		fragments.add(RemarkFragment.getInstance(workHandler));
		fragments.add(
				EditPageController.getInstance(workHandler));

		// Starts a 60,000 ms auto-close countdown with 1,000 ms ticks; onTick does nothing, so
		// only onFinish matters.
		timer = new RemarkCountDownTimer(60000, 1000);
		timer.start();
	}

	private void initHandler() {
		workHandler = new MonitorRemarkHandler(this);
	}

	private void findViews() {
		editText = (TextView) findViewById(R.id.popup_remark_text_edit);
		titleText = (TextView) findViewById(R.id.popup_remark_text_title);
		countText = (TextView) findViewById(R.id.popup_remark_text_number);
		closeIcon = (ImageView) findViewById(R.id.popup_remark_image_close);
		finishIcon = (ImageView) findViewById(R.id.popup_remark_image_finish);
		viewPager = (UnTouchableViewPager2) findViewById(R.id.popup_remark_viewpager);
		// Needs viewPager, so it runs only after the pager is found.
		setupScroller();
	}

	private void setupListeners() {
		editText.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		finishIcon.setOnClickListener(this);
		pagerAdapter = new RemarkPagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RemarkFragment.release();
		EditPageController.release();
	}

	/*
	 * **************************** 1 控件监听 **************************
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_remark_text_edit:
			onEditClick();
			break;

		case R.id.popup_remark_image_close:
			onCloseClick();
			break;

		case R.id.popup_remark_image_finish:
			onFinishClick();
			break;
		}
	}

	// 选定界面的切换函数
	final void resetToMain() {
		// 从编辑页面跳转到选呢界面的时候，需要回到默认页面
		if (state == OPTION_3) {
			editText.setVisibility(View.GONE);
		}

		// Enters state 1: page 0 is shown, the edit label returns to share_edit, and close and
		// count are hidden. Any old timer is cancelled before a new 60-second one starts, so two
		// timers never run.
		state = OPTION_1;
		editText.setText(R.string.share_edit);
		editText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		closeIcon.setVisibility(View.GONE);
		countText.setVisibility(View.GONE);
		finishIcon.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);

		RemarkFragment.getInstance(workHandler).sendAddItem();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new RemarkCountDownTimer(60000, 1000);
		timer.start();
	}

	final void showPageTwo() {
		// State 2 shows page 1 with close, count and finish visible, tells the edit page to show
		// and sends OPTION_1 to uiHandler. The auto-close timer is stopped while editing.
		state = OPTION_2;
		editText.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		countText.setVisibility(View.VISIBLE);
		finishIcon.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(1);
		EditPageController.getInstance(workHandler)
				.sendShowPage();
		uiHandler.sendEmptyMessage(OPTION_1);

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	final void showFinishPage() {
		// State 3 stays on page 0 and hides close, count and finish. The edit text becomes
		// btn_finish, so onEditClick then leads back to the main page, and the remark page leaves
		// select mode.
		state = OPTION_3;
		editText.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		closeIcon.setVisibility(View.GONE);
		countText.setVisibility(View.GONE);
		finishIcon.setVisibility(View.GONE);
		editText.setText(R.string.btn_finish);
		editText.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
		RemarkFragment.getInstance(workHandler)
				.sendExitSelectMode();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	//编辑完成数据返回界面
	final void showPageFour() {
		// Same views as state 2 but marked state 4, so back goes to showFinishPage and finish
		// posts MonitorRemarkShowResultTask; unlike showPageTwo it does not call sendShowPage.
		state = OPTION_4;
		editText.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		countText.setVisibility(View.VISIBLE);
		finishIcon.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(1);
		uiHandler.sendEmptyMessage(OPTION_1);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	//编辑按键完成
	private void onEditClick() {
		// Only states 1 and 3 react. In state 1 the finish page opens only when UserData reports
		// at least one stored remark; otherwise a toast is shown.
		switch (state) {
		case OPTION_1:
			if (UserData.getRemarkCount(context) > 0) {
				showFinishPage();
			} else {
				ToastUtil.show(context, R.string.monitor_remark_noremark);
			}
			break;

		case OPTION_3:
			resetToMain();
			break;
		}
	}

	//点击完成按钮
	private void onFinishClick() {
		switch (state) {
		case OPTION_1:
			// In state 1 the finish icon closes the popup. With a selection, the strings are
			// copied into a new list in AppConfig.selectedRemarks; with none, the old list is
			// cleared and set to null, so readers see null rather than an empty list.
			if (RemarkFragment.getInstance(workHandler)
					.getSelectedCount() > 0) {
				ArrayList<String> selectedRemarks = RemarkFragment.getInstance(
						workHandler).getSelectedRemarks();
				// Joins the selections with a leading slash each, e.g. A and B give "/A/B"; the
				// result is only logged.
				String tips = "";
				for (String s : selectedRemarks) {
					tips += "/" + s;
				}
				Log.v("MonitorRemark", "selected::" + tips);

				if (AppConfig.selectedRemarks != null) {
					// The previous list is emptied before it is replaced, so any holder of the old
					// reference sees it empty.
					AppConfig.selectedRemarks.clear();
					AppConfig.selectedRemarks = null;
				}

				AppConfig.selectedRemarks = new ArrayList<String>(
						selectedRemarks);

				finish();
			} else {
				if (AppConfig.selectedRemarks != null) {
					AppConfig.selectedRemarks.clear();
					AppConfig.selectedRemarks = null;
				}

				finish();
			}
			break;
		case OPTION_2:
			// In states 2 and 4 a save needs count above 0. OPTION_3 goes to uiHandler first, and
			// the follow-up task runs on workHandler 200 ms later.
			if (count > 0) {
				sendWorkMessage();
				workHandler.postDelayed(new MonitorRemarkShowHintTask(
						this), 200);
			} else {
				ToastUtil.show(context, R.string.monitor_remark_edit_tips);
			}
			break;
		case OPTION_4:
			if (count > 0) {
				sendWorkMessage();
				workHandler
						.postDelayed(
								new MonitorRemarkShowResultTask(this),
								200);
			} else {
				ToastUtil.show(context, R.string.monitor_remark_edit_tips);
			}
			break;
		}
	}

	// 关闭按钮的点击函数
	private void onCloseClick() {
		// Close also sends OPTION_3 before its delayed task but does not check count: state 2
		// posts MonitorRemarkRefreshTask and state 4 posts MonitorRemarkFinishTask.
		switch (state) {
		case OPTION_2:
			sendWorkMessage();
			workHandler.postDelayed(
					new MonitorRemarkRefreshTask(this), 200);
			break;

		case OPTION_4:
			sendWorkMessage();
			workHandler.postDelayed(
					new MonitorRemarkFinishTask(this), 200);
			break;
		}
	}

	/*
	 * ****************************** 2 控件变更 ******************************
	 */

	void updateCount(int count) {
		// Stores the count for onFinishClick and shows it out of 10, e.g. 3 gives "3/10".
		this.count = count;
		String f = String.valueOf(count) + "/10";
		countText.setText(f);
	}

	private void sendWorkMessage() {
		uiHandler.sendEmptyMessage(OPTION_3);
	}

	/*
	 * ******************************* 3 绘制 *********************************
	 */
	private void setupScroller() {
		// set scroller for the scroll super slow
		try {
			// Replaces VerticalViewPager's private mScroller by reflection so page changes use
			// SlowScroller; any failure is logged and the default scroller stays.
			Field mScroller = VerticalViewPager.class
					.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			SlowScroller scroller = new SlowScroller(context,
					new AccelerateDecelerateInterpolator());

			mScroller.set(viewPager, scroller);

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/*
	 * ************************************************************************
	 * *********************************** 三 内部类 ***************************
	 * ************************************************************************
	 */

	// fragment适配器
	private class RemarkPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public RemarkPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Follows the fragments list, which initData fills with two entries.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	// 计时倒计时任务
	private class RemarkCountDownTimer extends CountDownTimer {

		public RemarkCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs once the countdown ends uncancelled and closes the popup.
			MonitorRemarkActivity.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	// 滚动效果
	public class SlowScroller extends Scroller {
		/**
		 * Both startScroll overrides use this 500 ms and ignore any duration from the caller.
		 */
		private int scrollDuration = 500;

		public SlowScroller(Context context) {
			super(context);
		}

		public SlowScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public SlowScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}
	}

}
