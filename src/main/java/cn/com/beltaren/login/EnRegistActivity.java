/*
 * Runs an email-entry screen used both for registration and for password retrieval, with the mode
 * taken from the IsRegistration intent extra. The title follows that mode, and the next button
 * starts disabled with EnRegistInputWatcher attached to the email field. On click, the trimmed
 * email is checked with DataCheckUtil.isEmail. In registration mode it is forwarded to
 * SetPassWordActivity and this screen finishes; in retrieval mode a loading dialog is shown and
 * ResetPasswordByEmailTask runs in the background.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.EmailAutoCompleteTextView;
import cn.com.beltaren.util.thread.BackgroundExecutor;

/**
 * 国际注册
 * 
 */
public class EnRegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Defaults to true, so a missing intent or missing extra means registration mode.
	 */
	private boolean isRegistration = true;

	EmailAutoCompleteTextView emailInput;
	Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_en_regist_new);

		// 设置输入框，不弹键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initOptions must run before initListeners, because the title chosen there depends on
		// isRegistration.
		initOptions();
		initListeners();
		initViews();
		initHandler();
		initData();
	}

	@Override
	protected void initOptions() {
		if (getIntent() != null) {
			// With no extra present, getBooleanExtra returns the default true.
			isRegistration = getIntent().getBooleanExtra("IsRegistration", true);
		}

	}

	@Override
	protected void initHandler() {
		super.initHandler();

		messageHandler = new EnRegistHandler(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initListeners() {
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new EnRegistBackClickListener(this));
		if (isRegistration) {
			StatusBarUtil.setTitle(this, R.string.register_register);
		} else {
			StatusBarUtil.setTitle(this, R.string.findpsw_findpsw);
		}
	}

	@Override
	protected void initViews() {
		emailInput = (EmailAutoCompleteTextView) this.findViewById(R.id.user_region_clear_cet);
		nextButton = (Button) this.findViewById(R.id.login_button);

		nextButton.setOnClickListener(this);
		// The button starts disabled; only the input watcher or other code given this activity can
		// turn it on.
		nextButton.setEnabled(false);
		emailInput.addTextChangedListener(new EnRegistInputWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			if (DataCheckUtil.isEmail(emailInput.getText().toString().trim())) {
				if (isRegistration) {
					Intent intent = new Intent(EnRegistActivity.this, SetPassWordActivity.class);
					// The email is sent under the PhoneNumber key, together with the mode, so
					// SetPassWordActivity receives it in that extra.
					intent.putExtra("PhoneNumber", emailInput.getText().toString().trim());
					intent.putExtra("IsRegistration", isRegistration);
					startActivity(intent);
					// Set before finish() so the inherited transitionType already holds 1 when the
					// activity closes.
					transitionType = 1;
					finish();
				} else {
					submitEmail(emailInput.getText().toString().trim());
				}
			} else {
				// Input that fails the email check only shows a toast; nothing is submitted.
				ToastUtil.showToast(context, R.string.user_login_email_error_tips);
			}
			break;

		default:
			break;
		}
	}

	private void submitEmail(String emailStr) {
		try {
			DialogUtil2.showLoadingDialog(this, R.string.processing);
			BackgroundExecutor.startThread(new ResetPasswordByEmailTask(this, emailStr));
		} catch (Exception e) {
			// If showing the dialog or starting the task throws, code 2000 with no payload is
			// posted.
			sendMessage(2000, null);
			e.printStackTrace();
		}
	}
}
