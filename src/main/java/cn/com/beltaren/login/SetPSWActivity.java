/*
 * Second step of phone registration: takes the phone number and SMS code from the Intent extras
 * and lets the user enter and repeat a password. It then submits them with the ip through
 * PhoneRegisterTask on a background thread. The finish button stays disabled until confirmValid
 * and matchValid are both true. The focus listeners and watchers attached in initListeners are
 * given this activity, whose package-visible fields and methods they can use. Both the title back
 * button and the hardware back key open a dialog asking whether to abandon registration.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
 * 手机注册第二步：设置密码并提交注册（Register，type 2）
 */
@SuppressLint("NewApi")
public class SetPSWActivity extends BaseActivity {

	EditText newPswEdit;
	EditText confirmPswEdit;
	View newPswLine;
	View confirmPswLine;

	String newPassword;
	String confirmPassword;

	String phone;
	String ip;
	int verifyCode;

	boolean confirmValid;
	boolean matchValid;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpsw);

		// initData runs first so phone and verifyCode are set, and initTitle creates submitButton
		// before any watcher can touch it. initViews must precede initListeners, which attaches to
		// the fields it finds.
		this.initData();
		this.initTitle();
		this.initViews();
		this.initHandler();
		this.initListeners();
	}

	@Override
	protected void initData() {
		// 上一步传来的手机号和验证码
		phone = this.getIntent().getStringExtra("PhoneNumber");
		// This is 0 when the extra is missing; a missing PhoneNumber gives null.
		verifyCode = this.getIntent().getIntExtra("VerifyCode", 0);
		confirmValid = false;
		matchValid = false;
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			new SetPSWIpThread(this).start();
		}
	}

	@Override
	protected void initTitle() {
		StatusBarUtil.setTitle(this, R.string.register_register);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new SetPSWConfirmListener(this));
		submitButton = StatusBarUtil.getRightButton(this, R.string.btn_finish);
		submitButton.setOnClickListener(new SetPSWSubmitClickListener(this));
		submitButton.setEnabled(false);
	}

	@Override
	protected void initViews() {
		newPswEdit = (EditText) this.findViewById(R.id.newpsw_psw);
		newPswLine = this.findViewById(R.id.newpsw_psw_line);
		confirmPswEdit = (EditText) this.findViewById(R.id.newpsw_insure);
		confirmPswLine = this.findViewById(R.id.newpsw_insure_line);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		messageHandler = new SetPSWHandler(this);
	}

	@Override
	protected void initListeners() {
		newPswEdit.setOnFocusChangeListener(new SetPSWFocusListener(this));
		confirmPswEdit.setOnFocusChangeListener(new SetPSWSecondFocusListener(this));
		newPswEdit.addTextChangedListener(new SetPSWConfirmWatcher(this));
		confirmPswEdit.addTextChangedListener(new SetPSWPasswordWatcher(this));
	}

	/**
	 * 手机号注册
	 */
	final void registerByPhone(int verifyCode, String password, String phone, String ip) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			// The task takes its arguments in a different order from this method: phone,
			// verifyCode, password, ip.
			BackgroundExecutor.startThread(new PhoneRegisterTask(this, phone, verifyCode, password, ip));
		} catch (Exception e) {
			// This posts the same 2000 code that SaveEmailTask uses when no usable reply arrives.
			sendMessage(2000, null);
			e.printStackTrace();
		}
	}

	final void handleRegisterResult(int code) {
		sendMessage(code, null);
	}

	/**
	 * 返回键：确认是否放弃注册
	 */
	final void onConfirmClick() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_newpswout);
		builder.setNegativeButton(R.string.btn_cancel, new SetPSWCancelListener(this));
		builder.setPositiveButton(R.string.btn_ok, new SetPSWMainDialogListener(this));
		builder.create().show();
	}

	final void showError(int resId) {
		showToast(resId);
	}

	/**
	 * 手机号已注册时的提示，可直接去登录
	 */
	final void showHint(Context ctx, int resId) {
		MyDialog.Builder builder = new MyDialog.Builder(ctx);
		builder.setMessage(resId);
		builder.setNegativeButton(R.string.btn_cancel, new SetPSWDismissListener(this));
		builder.setPositiveButton(R.string.btn_ok, new SetPSWLoginDialogListener(this));
		builder.create().show();
	}

	final void disableSubmit() {
		// Greys and disables Next when either flag is false, while updateSubmitState covers the
		// other case. For example, confirmValid true and matchValid false leaves Next disabled.
		if (!confirmValid || !matchValid) {
			submitButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
			submitButton.setEnabled(false);
		}
	}

	final void updateSubmitState() {
		if (confirmValid && matchValid) {
			submitButton.setTextColor(getResources().getColor(R.color.white));
			submitButton.setEnabled(true);
		}
	}

	@SuppressWarnings("deprecation")
	final void setLineFocusColor(View view, int res) {
		// setBackground exists from API 16; older systems use the deprecated setBackgroundDrawable
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(getResources().getDrawable(res));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(res));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onConfirmClick();
			// Returning true consumes the back key, so the screen stays open until a dialog
			// button's listener acts.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
