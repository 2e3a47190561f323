/*
 * Runs the phone-number password-retrieval screen: a phone field, an SMS code field, a resend
 * button with a countdown and a title-bar next button. requestVerify and checkCode each show a
 * loading dialog and run a task (FindPasswordSmsTask or CheckVerifyCodeTask) on
 * BackgroundExecutor. Results come back as messages on the FindPswHandler held in handler, which
 * sendHandlerMessage also feeds. The next button is enabled only while phoneValid and codeValid
 * are both true, and ResendTimer drives the resend button's label and state.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

/**
 * 找回密码主界面
 * 
 */
@SuppressLint("NewApi")
public class FindPSWActivity extends BaseActivity {

	/**
	 * Loaded in initOptions and placed around the remaining seconds in ResendTimer.onTick.
	 */
	private String resendLabel;
	private String resendUnit;

	private Handler handler;
	ResendTimer resendTimer;

	private Button nextButton;
	Button resendButton;

	EditText phoneInput;
	EditText codeInput;

	View phoneLine;
	View codeLine;

	String phoneNumber;
	String ipAddress;

	boolean phoneValid;
	boolean codeValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpsw);

		// initOptions runs first and already starts the load thread, before initHandler creates
		// handler. initViews must come before initData, which attaches listeners to the views it
		// looks up.
		initOptions();
		initListeners();
		initViews();
		initHandler();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any loading dialog still showing is dismissed each time the screen returns to the
		// foreground.
		DialogUtil2.dismissDialog();
	}

	@Override
	protected void initOptions() {
		// Both flags start false, so enableNext cannot turn the next button on until each one has
		// been set true.
		phoneValid = false;
		codeValid = false;
		// 加入任务栈
		ActivityStack.getInstance().pushActivity(this);
		startWorker();

		resendUnit = getResources().getString(R.string.user_verify_btn_reverify_unit);
		resendLabel = getResources().getString(R.string.user_verify_btn_reverify);

		// Sixty seconds with a one-second tick; the timer is only created here and is not started
		// in this class.
		resendTimer = new ResendTimer(60000, 1000);
	}

	@Override
	protected void initViews() {
		resendButton = (Button) this.findViewById(R.id.findpsw_get_indentify);
		phoneInput = (EditText) this.findViewById(R.id.findpsw_phone);
		phoneLine = this.findViewById(R.id.findpsw_phone_line);
		codeInput = (EditText) this.findViewById(R.id.findpsw_identify);
		codeLine = this.findViewById(R.id.findpsw_identify_line);

		// The resend button starts disabled.
		resendButton.setEnabled(false);

	}

	@Override
	protected void initListeners() {
		StatusBarUtil.setTitle(this, R.string.findpsw_findpsw);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new FindPswBackClickListener(this));
		nextButton = StatusBarUtil.getRightButton(this, R.string.nextstep);
		nextButton.setOnClickListener(new FindPswNextClickListener(this));
		nextButton.setEnabled(false);
	}

	@Override
	protected void initHandler() {
		super.initHandler();

		handler = new FindPswHandler(this);
	}

	@Override
	protected void initData() {
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		codeInput.setOnFocusChangeListener(new CodeFocusListener(this));

		resendButton.setOnClickListener(new GetCodeClickListener(this));

		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
	}

	/**
	 * 忘记密码请求验证码
	 * 
	 * @param phoneNumber
	 *            手机号码
	 */
	void requestVerify(String phoneNumber, String currentPhoneNumber) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			BackgroundExecutor.startThread(new FindPasswordSmsTask(this, phoneNumber, currentPhoneNumber));
		} catch (Exception e) {
			// On failure the stack trace is printed and no message is posted.
			e.printStackTrace();
		}
	}

	/**
	 * 检察验证码
	 * 
	 * @param phoneNumber
	 *            手机号
	 * @param code
	 *            验证码
	 */
	void checkCode(String phoneNumber, int code) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			BackgroundExecutor.startThread(new CheckVerifyCodeTask(this, phoneNumber, code));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当网络可用时启动工作线程
	 */
	private void startWorker() {
		// When no network is available, nothing starts.
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			new FindPswLoadThread(this).start();
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 *            消息码
	 * @param obj
	 *            消息中的数据
	 */
	void sendHandlerMessage(int what, String obj) {
		// Message.obtain reuses a pooled message. It goes to handler rather than the inherited
		// messageHandler, so initHandler must have run first or handler is null.
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/**
	 * 可以点击下一步按钮
	 */
	final void enableNext() {
		// Acts only when both flags are true; otherwise the button keeps its current state.
		if (phoneValid && codeValid) {
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setEnabled(true);
		}
	}

	/**
	 * 不可以点击下一步按钮
	 */
	final void disableNext() {
		// Acts when either flag is false, graying the text to hint_foreground_dark; with both true
		// it does nothing.
		if (!phoneValid || !codeValid) {
			nextButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
			nextButton.setEnabled(false);
		}
	}

	@SuppressWarnings("deprecation")
	void setBackgroundRes(View view, int res) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(getResources().getDrawable(res));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(res));
		}
	}

	/**
	 * 获取验证码倒计时
	 * 
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and gray, so it cannot be pressed while the
			// countdown runs.
			resendButton.setEnabled(false);

			// Integer division gives whole seconds: 59000 ms left shows 59 and 1500 ms shows 1, so
			// the label reads resendLabel, then 59, then resendUnit.
			resendButton.setText(resendLabel + (millisUntilFinished / 1000) + resendUnit);
			resendButton.setBackgroundResource(R.drawable.btn_findpsw_disable);
			resendButton.setTextColor(getResources().getColor(R.color.hint_foreground_holo_light));
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is re-enabled, its label is reset, and its
			// normal background and color state list are restored.
			resendButton.setEnabled(true);

			resendButton.setText(R.string.user_verify_btn_reverify);
			resendButton.setBackgroundResource(R.drawable.btn_findpsw_style);
			resendButton.setTextColor(getResources().getColorStateList(R.drawable.btn_text_drawable));
		}
	}

}
