/*
 * Common base for the app's screens. onCreate applies the theme before the superclass runs,
 * removes the title, and fills the shared context, config and DataSyncer fields. Resume and pause
 * report page start and end to the analytics agent, and destroy dismisses open dialogs. Subclasses
 * override the empty init and load hooks, choose an exit animation through transitionType, and use
 * the toast, loading-state, message and dialog helpers. sendMessage and sendEmptyMessage post only
 * to messageHandler and drop the message while it is null. baseHandler exists only after
 * initHandler is called.
 */
package cn.com.beltaren.util.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.snore.SleepManager;
import cn.com.beltaren.util.theme.ThemeHelper;
import cn.com.beltaren.util.webservice.DataSyncer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	protected String tag = "CommunityFragment";
	public Activity activity;
	public Context context;
	public Context appContext;
	public Handler handler;
	public SleepManager sleepManager = SleepManager.getInstance();
	public Handler baseHandler;
	protected Handler uiHandler;
	public Handler messageHandler;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	protected Toast toast;
	public Config config;
	protected final static int ANIM_RIGHT_TO_LEFT = 1;

	protected final static int ANIM_LEFT_TO_RIGHT = 2;
	protected final static int ANIM_TOP_TO_BOTTOM = 3;
	protected final static int ANIM_SCALE_RIGHT_TOP = 4;
	/**
	 * Read by applyExitAnimation. -1 and any other unknown value fall through to the default
	 * left-to-right pair.
	 */
	public int transitionType = -1;

	public DataSyncer helper;
	protected View titleBar;
	protected TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that views inflated later use it.
		ThemeHelper.applyTheme(this); // 设置主题
		super.onCreate(savedInstanceState);

		// Must run before any setContentView call, which subclasses make after this method
		// returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		activity = this;
		appContext = getApplicationContext();

		// The application object is cast, so the app's application class must be Config or a
		// subclass of it, or this throws ClassCastException.
		config = (Config) getApplicationContext();
		// Replaces the default tag with the concrete subclass's full name for logging.
		tag = this.getClass().getName();
		helper = new DataSyncer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);

	}

	/**
	 * Returns true when the stored login state is positive. Otherwise it opens the login screen
	 * and returns false, and this activity keeps running.
	 */
	public boolean checkLogin() {
		if (UserData.getLoginState(context) > 0) {

			return true;
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		DialogUtil2.dismissAll();
		super.onDestroy();
	}

	protected void initOptions() {

	}

	protected void initListeners() {
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void initHandler() {
		// Creates the handler for the reward-style JSON messages. Subclasses that override this
		// must call super to keep it.
		baseHandler = new BaseActivityHandler(this);
	}

	protected void initTitle() {
	}

	protected void initTitleBar() {
		titleBar = findViewById(R.id.titlebar);
		titleView = (TextView) findViewById(R.id.title_tv);
	}

	protected void initView() {
	}

	protected void initListener() {
	}

	protected void initContent() {
	}

	protected void initFields() {
	}

	protected void initResources() {
	}

	protected void initStatusBar() {
	}

	protected void initListView() {
	}

	protected void initHandlers() {
	}

	protected void setupTitle() {
		initTitleBar();
	}

	protected void findViews() {
	}

	protected void bindListeners() {
	}

	protected void bindData() {
	}

	protected void loadData() {
	}

	protected void loadContent() {
	}

	protected void loadView() {
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition has to run right after finish so it replaces the system exit
		// animation.
		applyExitAnimation();
	}

	protected void applyExitAnimation() {
		switch (transitionType) {
		case ANIM_RIGHT_TO_LEFT:
			overridePendingTransition(R.anim.in_righttoleft,
					R.anim.out_righttoleft);
			break;
		case ANIM_LEFT_TO_RIGHT:
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			break;
		case ANIM_TOP_TO_BOTTOM:
			overridePendingTransition(R.anim.budong, R.anim.out_toptobottom);
			break;
		case ANIM_SCALE_RIGHT_TOP:
			overridePendingTransition(R.anim.budong,
					R.anim.out_scale_right_top);
			break;
		default:
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			break;
		}
	}

	/**
	 * State 1 shows the spinner and starts its rotation. State 2 hides the spinner and the error
	 * text. Other values do nothing. All three views must exist in the layout, or the visibility
	 * calls throw NullPointerException. describe is not read.
	 */
	public void setLoadingState(int state, String describe) {
		View loadingView = this.findViewById(R.id.data_loading);
		TextView textView = (TextView) this.findViewById(R.id.no_web);
		LinearLayout gifLayout = (LinearLayout) this
				.findViewById(R.id.lin_gif_nodata);
		switch (state) {
		case 1: // 显示加载提示信息
			gifLayout.setVisibility(View.VISIBLE);

			loadingView.setVisibility(View.VISIBLE);
			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					R.anim.view_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			// A linear interpolator keeps the rotation at an even speed instead of easing in each
			// cycle.
			operatingAnim.setInterpolator(lin);
			loadingView.startAnimation(operatingAnim);

			break;
		case 2: // 隐藏加载提示信息 隐藏错误描述
			gifLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadingView.clearAnimation();
			textView.setVisibility(View.GONE);
			break;

		}
	}

	public void showToast(String text) {
		// One Toast is reused, so repeated calls replace the shown text instead of queueing new
		// toasts.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}

		toast.show();
	}

	public void showToast(int resid) {
		if (toast == null) {
			toast = Toast.makeText(this, resid, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resid);
		}

		toast.show();
	}

	public void showToastDirect(int stringId) {

		// Builds a new toast on every call, so it does not share or replace the reused one.
		Toast.makeText(this, stringId, 1000).show();
	}

	protected void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();

	}

	protected void showToast(int resid, int duration) {
		Toast.makeText(this, resid, duration).show();

	}

	public void sendMessage(int what, Object object) {
		// Message.obtain takes a pooled message. It is still built and logged when no handler is
		// set.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = object;
		Log.v("sendMsg", "msg.what=" + msg.what);
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}

	public void sendEmptyMessage(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		Log.v("sendMsg", "msg.what=" + msg.what);
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}

	public void showMessageDialog(String message) {
		// The positive button only dismisses the dialog.
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.btn_ok),
				new DismissDialogListener(this));

		builder.create().show();

	}

}
