/*
 * Runs the sign-in screen: account-name and password login plus QQ and WeChat sign-in, each doing
 * its network work on a background task and reporting back through messageHandler. onCreate calls
 * initData, initTitle, initViews, initHandler and initListeners in that order, so the fields the
 * listeners use are set before they are attached. The validity flags and login button are shared
 * with the listener classes, which call enableLoginButton and disableLoginButton. After a
 * successful login, jumpToTarget opens the class passed in the intent, and the push and sync
 * helpers are called from the result path.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.login.utils.PushSet;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.OpenPlatformToken;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.thirdpartylogin.QQLogin;
import cn.com.beltaren.util.thirdpartylogin.WXLogin;
import cn.com.beltaren.util.webservice.SyncUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@SuppressLint("NewApi") public class LoginActivity extends BaseActivity {

	/**
	 * Handler message codes are negative, so they cannot clash with the positive codes such as
	 * 2000 that the error paths send.
	 */
	public static final int MSG_NETWORK_ERROR = -21;
	public static final int MSG_LOGIN_TIMEOUT = -22;
	public static final int MSG_LOGIN_SUCCESS = -23;
	public static final int MSG_QQ_RESUME = -24;
	private static final int MSG_CLOSE_DIALOG = -10;
	private static final int MSG_SHOW_ERROR = -20;

	/**
	 * Set from the intent's "qqlogin" extra; onResume reads it once and then clears it.
	 */
	private boolean fromQqLogin = false;
	/**
	 * Activity to open after login; it stays null unless the intent carries a "jumpClass" extra,
	 * and then jumpToTarget does nothing.
	 */
	private Class<?> jumpClass = null;
	/**
	 * True only when the account type is 2.
	 */
	private boolean useAlternateLayout = false;
	LinearLayout qqLoginLinear;
	RelativeLayout bottomLayout;
	private EditText usernameEdit;
	View usernameLine;
	View pswLine;
	private EditText pswEdit;
	private TextView registerText;
	private TextView forgetText;
	private Button loginButton;

	private ResizeLayout rootLayout;

	private LinearLayout qqLoginButton;
	private LinearLayout wxLoginButton;

	/**
	 * Both flags must be true before enableLoginButton turns the button on.
	 */
	boolean usernameValid;
	boolean pswValid;

	QQLogin qqLogin;
	/**
	 * QQ credentials, first loaded from UserData and later replaced by a successful QQ response.
	 */
	String openId;
	String expiresIn;
	String accessToken;

	WXLogin wxLogin;
	/**
	 * State sent with each WeChat sign-in request; the answer must carry it back.
	 */
	String wxState;
	/**
	 * 2 once the login ended on the "no family yet" path (code 6001).
	 */
	int loginState;
	
	protected PushSet pushSet;
	/**
	 * Passed unchanged to the login task.
	 */
	String channel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registered in the app's own activity stack so it can be found and closed from elsewhere.
		ActivityStack.getInstance().pushActivity(this); // 添加到自己写的堆栈里边
		this.initData(); // 初始化数据
		this.initTitle(); // 设置标题栏
		this.initViews(); // 获取界面的组件
		this.initHandler(); // 创建handler
		this.initListeners(); // 给各个组件添加监听
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 限制输入法的出现
		// Focus still goes to the user-name field, but the soft-input mode set above keeps the
		// keyboard hidden until the user taps.
		this.usernameEdit.setFocusable(true);
		this.usernameEdit.requestFocus();
		
		// Created last, after the listeners are attached; handlePushResult uses it, so no push
		// result should arrive before onCreate finishes.
		pushSet = new PushSet(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fromQqLogin) {
			// Cleared before posting, so a later resume, for example back from another screen,
			// does not repeat the QQ step.
			fromQqLogin = false;
			messageHandler.sendEmptyMessage(MSG_QQ_RESUME);
		}
	}

	@Override
	protected void initData() {
		this.useAlternateLayout = AppConfig.getAccountType(context) == 2;
		ActivityHelper.attach(this);
		this.jumpClass = null;
		// getIntent() is checked for null; without an intent both the QQ flag and jumpClass keep
		// their defaults.
		if (this.getIntent() != null) {
			this.fromQqLogin = this.getIntent().getBooleanExtra("qqlogin", false);
			this.jumpClass = (Class<?>) this.getIntent().getSerializableExtra("jumpClass");
		}
		// Starts the IP lookup early, before the views exist; it is skipped when there is no
		// network.
		this.loadIp();

		this.usernameValid = false;
		this.pswValid = false;
		
		openId = UserData.getQqOpenId(context);
		expiresIn = UserData.getQqExpiresIn(context);
		accessToken = UserData.getQqAccessToken(context);

		qqLogin = new QQLogin(context);
		qqLogin.setLoginListener(new QqLoginCallback(this));

		wxLogin = new WXLogin(context);
	}

	@Override
	protected void initViews() {
		this.rootLayout = (ResizeLayout) findViewById(R.id.login_root);
		this.qqLoginLinear = (LinearLayout) findViewById(R.id.login_qqlogin_linear);
		this.bottomLayout = (RelativeLayout) findViewById(R.id.login_bottom);
		this.usernameEdit = (EditText) findViewById(R.id.login_username);
		// Account type 1 gets a numeric keypad for the user name; any other type gets the e-mail
		// text variation.
		if(AppConfig.getAccountType(context)==1) {
			usernameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else {
			usernameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		this.usernameLine = findViewById(R.id.login_username_line);
		this.pswEdit = (EditText) findViewById(R.id.login_psw);
		this.pswLine = findViewById(R.id.login_psw_line);
		this.registerText = (TextView) findViewById(R.id.login_register);
		this.forgetText = (TextView) findViewById(R.id.login_forget);
		this.loginButton = (Button) findViewById(R.id.login_button);

		this.qqLoginButton = (LinearLayout) findViewById(R.id.login_qqlogin);
		this.wxLoginButton = (LinearLayout) findViewById(R.id.login_wxlogin);

		// The third-party sign-in block starts hidden.
		qqLoginLinear.setVisibility(View.GONE); // 隐藏第三方登录部分
	}

	@Override
	@SuppressLint("NewApi")
	protected void initListeners() {
		// 布局大小发生变化（如键盘弹出）时的回调函数
		this.rootLayout.setOnResizeListener(new KeyboardResizeListener(this));
		// 从本地数据中获得上次使用的登录用户名
		String username = UserData.getUsername(this);
		// Filled before the watchers are attached, so restoring the saved name does not fire
		// UsernameWatcher.
		this.usernameEdit.setText(username);
		// 用户名输入提示
		usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		// 密码栏输入提示
		pswEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		// 注册按钮的监听
		this.registerText.setOnClickListener(new RegisterClickListener(this));
		// 找回密码的事件监听
		this.forgetText.setOnClickListener(new FindPswClickListener(this));
		// 用户名输入监听
		usernameEdit.addTextChangedListener(new UsernameWatcher(this));
		// 密码输入监听
		pswEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
		// Typing drives pswValid; the Enter action on the keyboard goes through
		// SubmitEditorActionListener.
		pswEdit.addTextChangedListener(new PasswordWatcher(this));
		// 登录按钮的监听
		loginButton.setEnabled(false);
		// Starts disabled; the watchers turn it on once both fields are valid.
		this.loginButton.setOnClickListener(new ActionClickListener(this));
		// qq登录的事件监听
		qqLoginButton.setOnClickListener(new QuickLoginClickListener(this));
		// 微信登录事件的监听
		wxLoginButton.setOnClickListener(new LoginButtonClickListener(this));
	}

	/**
	 * 登录程序的方法,在其中有对应的网络状态的验证
	 */
	final void login() {

		// Empty fields are rejected with a toast before any network check runs.
		String username = this.usernameEdit.getText().toString();
		String psw = this.pswEdit.getText().toString();
		if (username.length() == 0 || username.equals("")) {
			// 验证用户的用户名是否是空的
			this.showToast(R.string.login_error_empty_username);
			return;
		}
		if (psw.length() == 0 || psw.equals("")) {
			// 验证用户的密码是否是空的
			this.showToast(R.string.login_error_empty_psw);
			return;
		}
		// 首先进行网络的判断,看看用户的网络情况.
		if (NetworkUtil.checkNetwork(activity)) {
			// When checkNetwork fails, login returns with no toast of its own. When it passes but
			// no network is available, a toast asks the user to check the connection.
			if (NetworkUtil.isNetworkAvailable(context)) {
				performLogin(username, psw, channel);
			} else {
				ToastUtil.show(context, R.string.checknet_login);
			}
		} else {
			return;
		}

	}

	@Override
	@SuppressLint("NewApi")
	protected void initTitle() {
		StatusBarUtil.setTitle(this, R.string.app_name);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void initHandler() {
		messageHandler = new LoginHandler(this);
	}

	/**
	 * 登录时候的操作以及网络访问的post请求
	 */
	private void performLogin(String username, String psw, String channel) {
		try {
			// The progress dialog is shown before the task starts; the handler is expected to
			// close it when the result arrives.
			DialogUtil2.showProgress(context, R.string.login_logining);
			BackgroundExecutor.startThread(new LoginRequestTask(this, username, psw, channel));
		} catch (Exception e1) {
			// Code 2000 with a null object reports to the handler that the task could not be
			// started.
			sendHandlerMessage(2000, null);
			e1.printStackTrace();
		}
	}

	void handleQqResponse(JSONObject response) {
		try {
			Log.v("QQLogin::analyze", "JSONObject::ret=" + response.optInt("ret"));
			// getInt throws if "ret" is missing, which lands in the catch and shows the failure
			// toast. The log line above uses optInt and prints 0 instead.
			int qqReturnCode = response.getInt("ret");
			if (qqReturnCode == 0) { // 返回成功
				openId = response.getString("openid");
				expiresIn = response.getString("expires_in");
				accessToken = response.getString("access_token");
				// 把 openId, expiresIn, accessToken 缓存起来
				UserData.saveQqOpenId(context, openId);
				UserData.saveQqExpiresIn(context, expiresIn);
				UserData.saveQqAccessToken(context, accessToken);

				Log.v("QQLogin::analyze", "openid::" + openId);
				Log.v("QQLogin::analyze", "expires_in::" + expiresIn);
				Log.v("QQLogin::analyze", "access_token::***");

				// Runs only after all three values are read and saved; a missing key throws first,
				// so nothing half-read is passed on.
				loadUserInfo(); // 登录
			} else if (qqReturnCode == 100030) { // 需要进行二次登录认证
				qqLogin.reLogin();
			} else { // 若失败则展示错误信息
				Toast.makeText(context, R.string.toast_login_failed, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.toast_login_failed, Toast.LENGTH_SHORT).show();
		}
	}

	private void loadUserInfo() {
		try {
			DialogUtil2.showProgress(context, R.string.login_logining);
			BackgroundExecutor.startThread(new QqLoginTask(this));
		} catch (Exception e) {
			sendHandlerMessage(2000, null);
			e.printStackTrace();
		}
	}

	// 微信登录
	void handleThirdPartyResult(OpenPlatformToken wxUser) {
		try {
			// Unlike the password and QQ paths, no progress dialog is shown before the WeChat task
			// starts.
			BackgroundExecutor.startThread(new WxLoginRunnable(this, wxUser));
		} catch (Exception e) {
			sendHandlerMessage(2000, null);
			e.printStackTrace();
		}
	}

	// 有网络时启动后台线程
	private void loadIp() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new LoadIpThread(this).start();
		}
	}

	void sendHandlerMessage(int what, Object msg) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message message = Message.obtain();
		message.what = what;
		message.obj = msg;
		messageHandler.sendMessage(message);
	}

	final void enableLoginButton() {
		// Acts only when both flags are true. For example, with usernameValid true and pswValid
		// false, the call leaves the button as it is.
		if (usernameValid && pswValid) {
			this.loginButton.setTextColor(this.getResources().getColor(R.color.white));
			loginButton.setEnabled(true);
		}
	}

	final void disableLoginButton() {
		// Acts if either flag is false, so it is the mirror of enableLoginButton.
		if (!usernameValid || !pswValid) {
			this.loginButton.setTextColor(this.getResources().getColor(R.color.white30));
			loginButton.setEnabled(false);
		}
	}

	void setBackgroundCompat(View view, int resourceId) {
		// setBackground exists from API 16 (Jelly Bean); older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(this.getResources().getDrawable(resourceId));
		} else {
			view.setBackgroundDrawable(this.getResources().getDrawable(resourceId));
		}
	}

	/**
	 * 登录成功后跳转到指定界面，并带有切换动画
	 */
	final void jumpToTarget() {
		if (jumpClass != null) {
			// This activity is not finished here.
			startActivity(new Intent(context, jumpClass));
			activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to both helpers, which must ignore request codes that are not
		// theirs.
		qqLogin.onActivityResult(requestCode, resultCode, data); // qq登录中的回调事件
		wxLogin.onActivityResult(requestCode, resultCode, data); // wx登录的回调事件
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 推送结果的处理
	 * 
	 * @param code
	 *            结果代码
	 * @param rspData
	 *            返回的数据
	 */
	final void handlePushResult(int code, String rspData) {
		// 1001 sets the user id as push alias and 1002 sets push tags; other codes are ignored.
		if (code == 1001) {
			pushSet.setAlias(context, rspData);
		} else if (code == 1002) {
			pushSet.setTag(context, rspData);
		} 
	}
	
	/**
	 * 请求同步
	 */
	final void requestSync() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			Log.e("oouo", "请求同步"+"  "+"login");
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			SyncUtil.syncSleepData(context, new Handler(), 0);
		}
	}
}
