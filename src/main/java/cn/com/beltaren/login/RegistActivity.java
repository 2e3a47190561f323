/*
 * First step of phone registration: the user types a phone number, requests an SMS code, enters it
 * and moves on to setting a password. The screen reuses the layout and view ids of the
 * find-password screen. Fields, flags and buttons are package-visible, so the listener and watcher
 * classes attached in initData can read and change them. disableSubmit and updateSubmitState keep
 * Next usable only while phoneValid and verifyCodeValid are both true. sendVerifyCode and
 * verifySmsCode each show a loading dialog and run SendSmsCodeTask or CheckSmsCodeTask on a
 * background thread. ResendTimer drives the send-code button's 60-second countdown label.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

/**
 * 手机注册：输入手机号并获取短信验证码，验证通过后进入设置密码界面（SetPSWActivity）
 */
@SuppressLint("NewApi")
public class RegistActivity extends BaseActivity {

	private String resendLabel;
	private String resendUnit;

	private Button submitButton;
	Button sendCodeButton;

	EditText phoneInput;
	EditText codeInput;

	View topField;
	View bottomField;

	/** 获取验证码时的手机号 */
	String phone;
	/** 提交验证时的手机号 */
	String phoneNumber;
	String ip;
	int verifyCode;

	boolean phoneValid;
	boolean verifyCodeValid;

	CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpsw);

		// initData must come after initViews, since it attaches listeners to the fields that
		// initViews looks up.
		initOptions();
		initListeners();
		initViews();
		initHandler();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any loading dialog that is still shown when the screen comes back to the
		// front.
		DialogUtil2.dismissDialog();
	}

	@Override
	protected void initOptions() {
		phoneValid = false;
		verifyCodeValid = false;
		ActivityStack.getInstance().pushActivity(this);
		// 有网络时在后台获取ip
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			BackgroundExecutor.startThread(new RegistIpFetchRunnable(this));
		}

		resendUnit = getResources().getString(R.string.user_verify_btn_reverify_unit);
		resendLabel = getResources().getString(R.string.user_verify_btn_reverify);

		// 60秒倒计时，每秒一次
		countDownTimer = new ResendTimer(60000, 1000);
	}

	@Override
	protected void initListeners() {
		StatusBarUtil.setTitle(this, R.string.register_register);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new RegistCloseClickListener(this));
		submitButton = StatusBarUtil.getRightButton(this, R.string.nextstep);
		submitButton.setOnClickListener(new FindPasswordClickListener(this));
		// Next starts disabled; only updateSubmitState turns it on.
		submitButton.setEnabled(false);
	}

	@Override
	protected void initViews() {
		sendCodeButton = (Button) this.findViewById(R.id.findpsw_get_indentify);
		phoneInput = (EditText) this.findViewById(R.id.findpsw_phone);
		topField = this.findViewById(R.id.findpsw_phone_line);
		codeInput = (EditText) this.findViewById(R.id.findpsw_identify);
		bottomField = this.findViewById(R.id.findpsw_identify_line);

		// The send-code button also starts disabled; within this class only ResendTimer.onFinish
		// enables it again.
		sendCodeButton.setEnabled(false);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		messageHandler = new RegistHandler(this);
	}

	@Override
	protected void initData() {
		phoneInput.setOnFocusChangeListener(new TopFieldFocusListener(this));
		codeInput.setOnFocusChangeListener(new BottomFieldFocusListener(this));

		sendCodeButton.setOnClickListener(new RegistSendCodeListener(this));

		phoneInput.addTextChangedListener(new RegistPhoneWatcher(this));
		codeInput.addTextChangedListener(new RegistInputWatcher(this));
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
		builder.setNegativeButton(R.string.btn_cancel, new RegistCancelListener(this));
		builder.setPositiveButton(R.string.btn_ok, new RegistLoginDialogListener(this));
		builder.create().show();
	}

	/**
	 * 输入框为空时提示
	 */
	final boolean checkField(EditText field) {
		// The text is trimmed, so a field holding only spaces counts as empty; the empty-phone
		// message is shown whichever field is passed.
		if (field.getText().toString().trim().length() == 0) {
			showError(R.string.findpsw_error_empty_phone);
			return false;
		}
		return true;
	}

	/**
	 * 获取注册验证码
	 */
	final void sendVerifyCode(String phoneNumber, String ip) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			BackgroundExecutor.startThread(new SendSmsCodeTask(this, phoneNumber, ip));
		} catch (Exception e) {
			// A failure to start the task is only printed; no result code is posted.
			e.printStackTrace();
		}
	}

	/**
	 * 检查注册验证码
	 */
	final void verifySmsCode(String phoneNumber, int code) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			BackgroundExecutor.startThread(new CheckSmsCodeTask(this, phoneNumber, code));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void handleResult(int code) {
		sendMessage(code, null);
	}

	final void disableSubmit() {
		// This acts only when a flag is false, and updateSubmitState acts only when both flags are
		// true, so between them every state is covered. For example, phoneValid true and
		// verifyCodeValid false greys and disables Next, while updateSubmitState does nothing.
		if (!phoneValid || !verifyCodeValid) {
			submitButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
			submitButton.setEnabled(false);
		}
	}

	final void updateSubmitState() {
		if (phoneValid && verifyCodeValid) {
			submitButton.setTextColor(getResources().getColor(R.color.white));
			submitButton.setEnabled(true);
		}
	}

	@SuppressWarnings("deprecation")
	static void setBackgroundCompat(RegistActivity activity, View view, int res) {
		// View.setBackground exists from API 16 (Jelly Bean); older systems use the deprecated
		// setBackgroundDrawable instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(activity.getResources().getDrawable(res));
		} else {
			view.setBackgroundDrawable(activity.getResources().getDrawable(res));
		}
	}

	/**
	 * 获取验证码倒计时
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setEnabled(false);
			// Shows whole seconds left, rounded down: 42,300 ms displays resendLabel + 42 +
			// resendUnit.
			sendCodeButton.setText(resendLabel + (millisUntilFinished / 1000) + resendUnit);
			sendCodeButton.setBackgroundResource(R.drawable.btn_findpsw_disable);
			sendCodeButton.setTextColor(getResources().getColor(R.color.hint_foreground_holo_light));
		}

		@Override
		public void onFinish() {
			// Restores the enabled look and the plain resend text once the countdown ends.
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(R.string.user_verify_btn_reverify);
			sendCodeButton.setBackgroundResource(R.drawable.btn_findpsw_style);
			sendCodeButton.setTextColor(getResources().getColorStateList(R.drawable.btn_text_drawable));
		}
	}

}
