/*
 * Email registration screen where the address, password and confirmation are entered on one page.
 * onCreate sets up the message handler first. It then starts FetchTokenThread when a network is
 * available, puts the title, back and finish buttons in the status bar, and binds the three input
 * fields. performRegister shows a loading dialog and hands the email, password and ip to
 * RegisterTask on a background thread. Result codes are forwarded through sendMessage, and
 * goToNextStep shows the dialog whose OK leads toward login.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

/**
 * 邮箱注册（邮箱、密码、确认密码在同一界面）
 */
@SuppressLint("NewApi")
public class Regist4ENActivity extends BaseActivity {

	EditText emailInput;
	EditText passwordInput;
	EditText confirmInput;

	private Button finishButton;

	String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4en);

		// The handler is set up first, so messageHandler already exists before initOptions starts
		// any background work.
		initHandler();
		initOptions();
		initListeners();
		initViews();
	}

	@Override
	protected void initOptions() {
		// 有网络时在后台获取ip
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			new FetchTokenThread(this).start();
		}
	}

	@Override
	protected void initListeners() {
		StatusBarUtil.setTitle(this, R.string.register_register);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new CloseClickListener2(this));
		finishButton = StatusBarUtil.getRightButton(this, R.string.btn_finish);
		// The finish button is usable as soon as it is created; nothing in this class disables it.
		finishButton.setOnClickListener(new RegisterClickListener2(this));
	}

	@Override
	protected void initViews() {
		emailInput = (EditText) this.findViewById(R.id.activity_regist4en_email);
		passwordInput = (EditText) this.findViewById(R.id.activity_regist4en_psw);
		confirmInput = (EditText) this.findViewById(R.id.activity_regist4en_psw_insure);
	}

	@Override
	protected void initHandler() {
		messageHandler = new RegisterHandler(this);
	}

	final void showError(int resId) {
		showToast(resId);
	}

	/**
	 * 邮箱注册
	 */
	final void performRegister(String email, String password, String ip) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			BackgroundExecutor.startThread(new RegisterTask(this, email, password, ip));
		} catch (Exception e) {
			// 2000 is the code these screens use when a request could not be made or its reply
			// could not be read.
			postResult(2000, null);
			e.printStackTrace();
		}
	}

	final void handleResult(int code) {
		sendMessage(code, null);
	}

	final void postResult(int code, String msg) {
		sendMessage(code, msg);
	}

	/**
	 * 注册成功，提示去登录
	 */
	final void goToNextStep() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setMessage(R.string.register_regist_succed);
		builder.setPositiveButton(R.string.btn_ok, new GoToLoginClickListener(this));
		builder.create().show();
	}
}
