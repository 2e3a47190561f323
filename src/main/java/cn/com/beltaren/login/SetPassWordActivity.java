/*
 * Second step of email registration: reads the address passed as the PhoneNumber extra and
 * collects a password and its repeat. It then submits them with the ip through RegisterByPhoneTask
 * on a background thread. The finish button is enabled only while newPasswordValid and
 * confirmValid are both true. enterMain unwinds the ActivityStack to NewMainActivity and opens
 * LoginActivity. The title back button and the hardware back key both ask before leaving.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

/**
 * 邮箱注册第二步：设置密码并提交注册（Register，type 3）
 */
@SuppressLint("NewApi")
public class SetPassWordActivity extends BaseActivity {

	EditText newPswEdit;
	EditText confirmPswEdit;
	View newPswLine;
	View confirmPswLine;

	String newPassword;
	String confirmPassword;

	/** 上一步传来的邮箱（键名沿用 PhoneNumber） */
	String phone;
	String ip;
	boolean isRegistration;

	boolean newPasswordValid;
	boolean confirmValid;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpsw);

		// initData runs first so the email is known, and initTitle creates submitButton. initViews
		// must find the fields before initListeners attaches focus listeners and watchers to them.
		this.initData();
		this.initTitle();
		this.initViews();
		this.initHandler();
		this.initListeners();
	}

	@Override
	protected void initData() {
		// 上一步传来的邮箱
		phone = this.getIntent().getStringExtra("PhoneNumber");
		// Defaults to true when the caller does not pass the flag.
		isRegistration = this.getIntent().getBooleanExtra("IsRegistration", true);
		newPasswordValid = false;
		confirmValid = false;
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			new SetPassWordIpThread(this).start();
		}
	}

	@Override
	protected void initTitle() {
		StatusBarUtil.setTitle(this, R.string.register_register);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new SetPassWordSubmitListener(this));
		submitButton = StatusBarUtil.getRightButton(this, R.string.btn_finish);
		submitButton.setOnClickListener(new SetPassWordSubmitClickListener(this));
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
		messageHandler = new SetPwdHandler(this);
	}

	@Override
	protected void initListeners() {
		newPswEdit.setOnFocusChangeListener(new SetPassWordFocusListener(this));
		confirmPswEdit.setOnFocusChangeListener(new SetPassWordSecondFocusListener(this));
		newPswEdit.addTextChangedListener(new SetPassWordInputWatcher(this));
		confirmPswEdit.addTextChangedListener(new SetPassWordConfirmWatcher(this));
	}

	/**
	 * 邮箱注册
	 */
	final void resetPassword(String email, String password, String ip) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			// Hands over the email, password and ip in that order; if starting fails, 2000 is
			// posted so the handler still receives a result.
			BackgroundExecutor.startThread(new RegisterByPhoneTask(this, email, password, ip));
		} catch (Exception e) {
			sendMessage(2000, null);
			e.printStackTrace();
		}
	}

	/**
	 * 注册成功后回到主界面并打开登录界面
	 */
	final void enterMain() {
		ActivityStack.getInstance().popUntil(NewMainActivity.class);
		startActivity(new Intent(context, LoginActivity.class));
		// transitionType is assigned before finish() is called, so it is already set when this
		// screen closes.
		transitionType = ANIM_LEFT_TO_RIGHT;
		finish();
	}

	/**
	 * 返回键：确认是否放弃注册
	 */
	final void onSubmitClick() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_newpswout);
		builder.setNegativeButton(R.string.btn_cancel, new SetPassWordCancelListener(this));
		builder.setPositiveButton(R.string.btn_ok, new SetPassWordMainDialogListener(this));
		builder.create().show();
	}

	final void showError(int resId) {
		showToast(resId);
	}

	/**
	 * 邮箱已注册时的提示，可直接去登录
	 */
	final void showAlert(Context ctx, int resId) {
		MyDialog.Builder builder = new MyDialog.Builder(ctx);
		builder.setMessage(resId);
		builder.setNegativeButton(R.string.btn_cancel, new SetPassWordDismissListener(this));
		builder.setPositiveButton(R.string.btn_ok, new SetPwdDialogClickListener(this));
		builder.create().show();
	}

	final void disableSubmit() {
		// Either false flag greys and disables Next; for example, newPasswordValid true and
		// confirmValid false keeps it off. Only updateSubmitState turns it back on.
		if (!newPasswordValid || !confirmValid) {
			submitButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
			submitButton.setEnabled(false);
		}
	}

	final void updateSubmitState() {
		if (newPasswordValid && confirmValid) {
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
			onSubmitClick();
			// Consuming the back key keeps the screen open until a dialog button's listener acts.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
