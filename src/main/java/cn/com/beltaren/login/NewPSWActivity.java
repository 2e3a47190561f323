/*
 * Lets the user set a new password after a reset check, using the phone number and code passed in
 * the intent. Two fields, password and confirmation, each keep a validity flag set by their
 * watchers. The save button in the title bar is enabled only when both flags are true, and
 * changePassword then sends the request on a background task whose result goes to NewPswHandler.
 * The back key opens a confirmation dialog instead of closing the screen.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.util.myactivity.BaseActivity;

@SuppressLint("NewApi") public class NewPSWActivity extends BaseActivity {

	/**
	 * Both come from the intent extras and are sent unchanged with the new password.
	 */
	String phone;
	int code;
	
	View pswLine;
	EditText pswEdit;
	/**
	 * Together with insureValid, this decides whether the save button is on.
	 */
	boolean pswValid;
	View insureLine;
	EditText insureEdit;
	boolean insureValid;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpsw);
		
		this.initData();
		this.initTitle();
		this.initViews();
		this.initHandler();
		this.initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any progress dialog left from the previous screen or an earlier save.
		DialogUtil2.dismissProgress();
	}

	@Override
	protected void initData() {
		super.initData();
		// getExtras() must not be null, so the intent is required to carry extras. A missing
		// "Code" gives 0 from getInt.
		phone = this.getIntent().getExtras().getString("Phone");
		code = this.getIntent().getExtras().getInt("Code");// 获取电话号码和验证码
		pswValid = false;
		insureValid = false;
	}

	@SuppressLint("NewApi") 
	@Override
	protected void initTitle() {
		StatusBarUtil.setTitle(this, R.string.newpsw_newpsw);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back).setOnClickListener(new NewPswSubmitListener(this));
		this.saveButton = StatusBarUtil.setRightButton(this, R.string.btn_save);
		saveButton.setOnClickListener(new ConfirmPswClickListener(this));
		// Starts disabled until both fields are valid.
		saveButton.setEnabled(false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		pswEdit = (EditText) this.findViewById(R.id.newpsw_psw);
		pswLine = this.findViewById(R.id.newpsw_psw_line);
		insureEdit = (EditText) this.findViewById(R.id.newpsw_insure);
		insureLine = this.findViewById(R.id.newpsw_insure_line);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		messageHandler = new NewPswHandler(this);
	}

	@SuppressLint("NewApi") 
	@Override
	protected void initListeners() {
		super.initListeners();
		pswEdit.setOnFocusChangeListener(new NewPswFirstFocusListener(this));
		insureEdit.setOnFocusChangeListener(new NewPswSecondFocusListener(this));
		pswEdit.addTextChangedListener(new NewPswFirstWatcher(this));
		insureEdit.addTextChangedListener(new NewPswSecondWatcher(this));
	}

	final void changePassword(String phone, int code, String psw) {
		try {
			DialogUtil2.showProgress(this, R.string.saving);
			// The progress dialog is shown first; the handler is expected to close it.
			BackgroundExecutor.startThread(new ChangePasswordRunnable(this, phone, psw, code));

		} catch (Exception e1) {
			// Failures are only logged; no message is sent to the handler.
			Log.e("changePasswordForForgotPWD", "e.getMessagexx():" + e1.getMessage());
			e1.printStackTrace();
		}
	}

	final void enableSaveButton() {
		// Acts only when both fields are valid; otherwise the button stays as it is.
		if (pswValid && insureValid) {
			this.saveButton.setTextColor(this.getResources().getColor(R.color.white));
			saveButton.setEnabled(true);
		}
	}

	final void disableSaveButton() {
		if (!pswValid || !insureValid) {
			// Disabled text uses a darker hint colour, while the enabled state uses white.
			this.saveButton.setTextColor(this.getResources().getColor(R.color.hint_foreground_dark));
			saveButton.setEnabled(false);
		}
	}

	final void showExitDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_newpswout);
		builder.setNegativeButton(R.string.btn_cancel, new DialogDismissListener(this));
		builder.setPositiveButton(R.string.btn_ok, new LogoutDialogClickListener(this));
		builder.create().show();
	}

	void setBackgroundCompat(View view, int resourceId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(this.getResources().getDrawable(resourceId));
		} else {
			view.setBackgroundDrawable(this.getResources().getDrawable(resourceId));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirmation dialog and does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showExitDialog();
		}
		// Returning true for every key stops all keys, not only back, from reaching the default
		// handling.
		return true; // 消费所有按键事件
	}
}
