/*
 * Runs the email-based password-retrieval screen. The layout carries email, new-password and
 * confirm fields, but initData hides both password fields and their underlines, so only the email
 * field is in use. The title-bar finish button starts disabled, and updateFinishState enables it
 * whenever the trimmed email is non-empty, without checking its format. saveEmail shows a loading
 * dialog and runs SaveEmailTask in the background. showSuccessDialog shows a confirmation dialog
 * whose OK button is handled by SuccessDialogClickListener.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
 * 通过邮箱找回密码
 * 
 */
public class FindPSW4ENActivity extends BaseActivity {

	/**
	 * 输入邮箱
	 */
	EditText emailInput;
	/**
	 * 输入新密码
	 */
	private EditText passwordInput;
	/**
	 * 确认新密码
	 */
	private EditText confirmInput;

	View emailLine;
	private View passwordLine;
	private View confirmLine;

	private Button finishButton;

	String email;
	String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4en);

		// initHandler runs first, so messageHandler exists before any listener is registered.
		// finishButton is created in initListeners, and initViews must come before initData, which
		// sets listeners on the views it looks up.
		initHandler();
		initOptions();
		initListeners();
		initViews();
		initData();
	}

	@Override
	protected void initOptions() {
		super.initOptions();

	}

	@Override
	protected void initListeners() {
		super.initListeners();

		StatusBarUtil.setTitle(this, R.string.findpsw_findpsw);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new FindPsw4EnCloseListener(this));
		finishButton = StatusBarUtil.getRightButton(this, R.string.btn_finish);
		finishButton.setOnClickListener(new FindPsw4EnSubmitClickListener(this));
		// The finish button is disabled from the start; updateFinishState decides when it becomes
		// usable.
		finishButton.setEnabled(false);
	}

	@Override
	protected void initViews() {
		super.initViews();

		emailInput = (EditText) this.findViewById(R.id.activity_regist4en_email);
		passwordInput = (EditText) this.findViewById(R.id.activity_regist4en_psw);
		confirmInput = (EditText) this.findViewById(R.id.activity_regist4en_psw_insure);

		emailLine = this.findViewById(R.id.activity_regist4en_email_line);
		passwordLine = this.findViewById(R.id.activity_regist4en_psw_line);
		confirmLine = this.findViewById(R.id.activity_regist4en_psw_insure_line);
	}

	@Override
	protected void initData() {
		super.initData();

		// GONE removes these views from layout as well as hiding them, so the email field and its
		// line are the only inputs shown.
		passwordInput.setVisibility(View.GONE);
		confirmInput.setVisibility(View.GONE);
		passwordLine.setVisibility(View.GONE);
		confirmLine.setVisibility(View.GONE);

		emailInput.setOnFocusChangeListener(new FindPsw4EnFocusListener(this));
		emailInput.addTextChangedListener(new FindPsw4EnTextWatcher(this));

	}

	@Override
	protected void initHandler() {
		messageHandler = new FindPsw4EnHandler(this);
	}

	/**
	 * 开始工作线程
	 */
	private void startWorker() {
		// When no network is available, nothing starts and no message is sent.
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			new FindPsw4EnWorkerThread(this).start();
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setBackgroundRes(View view, int res) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(getResources().getDrawable(res));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(res));
		}
	}

	/**
	 * A focused underline turns white and an unfocused one returns to textBlue2; both are color
	 * resources, which getDrawable turns into drawables.
	 */
	void setLineColor(View v, boolean hasFocus) {
		if (hasFocus) {
			setBackgroundRes(v, R.color.white);
		} else {
			setBackgroundRes(v, R.color.textBlue2);
		}
	}

	/**
	 * 完成按钮可用
	 */
	private void enableFinish() {
		finishButton.setTextColor(getResources().getColor(R.color.white));
		finishButton.setEnabled(true);
	}

	/**
	 * 完成按钮不可用
	 */
	private void disableFinish() {
		// The disabled text uses hint_foreground_dark, which distinguishes it from the white
		// enabled state.
		finishButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
		finishButton.setEnabled(false);
	}

	/**
	 * 更新完成按钮状态
	 */
	final void updateFinishState() {
		String emailStr = emailInput.getText().toString().trim();
		if (emailStr.length() == 0 || emailStr.equals("")) {
			disableFinish();
		} else {
			enableFinish();
		}
	}

	/**
	 * 保存邮箱
	 */
	final void saveEmail(final String email) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.saving);
			BackgroundExecutor.startThread(new SaveEmailTask(this, email));
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed first; then code 2000 with no payload is posted.
			sendMessage(2000, null);
		}
	}

	/**
	 * 显示成功对话框
	 */
	final void showSuccessDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setMessage(R.string.register_email_success);
		// Tapping OK is handled by SuccessDialogClickListener, which is given this activity.
		builder.setPositiveButton(R.string.btn_ok, new SuccessDialogClickListener(this));
		builder.create().show();
	}

}
