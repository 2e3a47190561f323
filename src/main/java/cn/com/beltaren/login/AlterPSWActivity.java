/*
 * Runs the change-password screen: three fields (old, new, confirm), each with an underline view,
 * a title-bar back button and a submit button that starts disabled. initData attaches a focus
 * listener and a text watcher to each field and a click listener to the button, each given this
 * activity. The flags and views are package-private, so those same-package helpers can reach them.
 * changePassword shows a loading dialog and runs ChangePasswordTask on BackgroundExecutor, and
 * initHandler installs AlterPswHandler as messageHandler.
 */
package cn.com.beltaren.login;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

public class AlterPSWActivity extends BaseActivity {

	EditText oldPassword;
	EditText newPassword;
	EditText surePassword;

	View oldLine;
	View newLine;
	View sureLine;

	boolean oldValid;
	boolean newValid;
	boolean sureValid;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpsw);

		// initViews must come before initData, which registers listeners on the views it looks up;
		// in the other order those fields would still be null.
		initOptions();
		initListeners();
		initViews();
		initData();
		initHandler();
	}

	@Override
	protected void initOptions() {
		super.initOptions();

		// All three flags start false, so enableSubmit cannot turn the button on until each one
		// has been set true.
		oldValid = false;
		newValid = false;
		sureValid = false;
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		StatusBarUtil.setTitle(this, R.string.alterpsw);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new AlterPswCloseListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();

		oldPassword = (EditText) this.findViewById(R.id.alterpsw_old);
		newPassword = (EditText) this.findViewById(R.id.alterpsw_new);
		surePassword = (EditText) this.findViewById(R.id.alterpsw_sure_new);

		oldLine = this.findViewById(R.id.alterpsw_old_line);
		newLine = this.findViewById(R.id.alterpsw_new_line);
		sureLine = this.findViewById(R.id.alterpsw_sure_line);

		submitButton = (Button) this.findViewById(R.id.alterpsw_button);
	}

	@Override
	protected void initData() {
		super.initData();

		oldPassword.setOnFocusChangeListener(new AlterPSWFocusListener(this));
		newPassword.setOnFocusChangeListener(new AlterPSWSecondFocusListener(this));
		surePassword.setOnFocusChangeListener(new AlterPswSureFocusListener(this));
		oldPassword.addTextChangedListener(new AlterPswOldTextWatcher(this));
		newPassword.addTextChangedListener(new AlterPswNewTextWatcher(this));
		surePassword.addTextChangedListener(new AlterPswConfirmTextWatcher(this));

		// The button is disabled here whatever the flags hold; only enableSubmit turns it back on.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new AlterPswSubmitClickListener(this));

	}

	/**
	 * 修改密码
	 * 
	 * @param oldpsw
	 *            旧密码
	 * @param newpsw
	 *            新密码
	 */
	void changePassword(String oldpsw, String newpsw) {
		try {
			// 更改密码加载..
			DialogUtil2.showLoadingDialog(context, R.string.altering);

			BackgroundExecutor.startThread(new ChangePasswordTask(this, oldpsw, newpsw));
		} catch (Exception e) {
			// If showing the dialog or starting the task throws, code 2000 with no payload is
			// posted through the inherited sendMessage instead.
			sendMessage(2000, null);
			e.printStackTrace();
		}
	}

	@Override
	protected void initHandler() {
		super.initHandler();

		messageHandler = new AlterPswHandler(this);
	}

	/**
	 * Acts only when all three flags are true; otherwise it does nothing and the button keeps its
	 * current state.
	 */
	final void enableSubmit() {
		if (oldValid && newValid && sureValid) {
			submitButton.setTextColor(getResources().getColor(R.color.white));
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Acts when any flag is false, graying the text to white30; with all three true it does
	 * nothing.
	 */
	final void disableSubmit() {
		if (!oldValid || !newValid || !sureValid) {
			submitButton.setTextColor(getResources().getColor(R.color.white30));
			submitButton.setEnabled(false);
		}
	}

	@SuppressWarnings("deprecation")
	void setBackgroundRes(View view, int res) {
		// API 16 and later use setBackground; older versions fall back to the deprecated
		// setBackgroundDrawable with the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(getResources().getDrawable(res));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(res));
		}
	}
}
