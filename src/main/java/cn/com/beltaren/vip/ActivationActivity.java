/*
 * Screen for activating a device with a card number and password. A button opens an input dialog
 * whose submit listener sends both values to the server, and the reply comes back through
 * ActivationHandler. The success and error dialogs defined here are open to the rest of the
 * package. onCreate wires the handler first, so it exists before any request can start, then the
 * title bar and the buttons. A second button opens GoldMallActivity with a right-to-left slide,
 * and the left title button closes the screen.
 */
package cn.com.beltaren.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Activates the bone conduction device with a card number and password. The card and password are
 * always checked by the server (AccountSync.activate); the result comes back to ActivationHandler.
 */
public class ActivationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The dialog holding the card number and password inputs.
	 */
	Dialog activateDialog;
	String pendingActivationId;
	String pendingPassword;
	Activity currentActivity;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);
		// currentActivity keeps a reference to this screen from onCreate on.
		currentActivity = this;
		initHandler();
		initTitleBar();
		initViews();
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new ActivationHandler(this);
		// messageHandler, which this class does not declare, is pointed at the same
		// ActivationHandler, so code reading either field reaches one instance.
		messageHandler = handler;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleView.setText(R.string.activation_main);
		View back = findViewById(R.id.title_ib_left);
		// The left title button is made visible here and acts as back through onClick.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.activation_main_button).setOnClickListener(this);
		findViewById(R.id.activation_main_goshop).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_left:
			finish();
			break;
		case R.id.activation_main_button:
			showActivateDialog();
			break;
		case R.id.activation_main_goshop:
			startActivity(new Intent(context, GoldMallActivity.class));
			overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the dialog with the card number and password inputs; its button sends both to the
	 * server.
	 */
	private void showActivateDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_activate, null);
		EditText numberInput = (EditText) view.findViewById(R.id.activate_number_et);
		EditText passwordInput = (EditText) view.findViewById(R.id.activate_psw_et);
		// Only the password input is masked; the card number stays readable.
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		Button submitButton = (Button) view.findViewById(R.id.bt_activate);
		// The listener gets the input views themselves, not their text, along with this activity,
		// context and the submit button.
		submitButton.setOnClickListener(new ActivateClickListener(this, numberInput,
				passwordInput, context, submitButton));
		view.findViewById(R.id.activate_cancel_bt).setOnClickListener(
				new CancelRequestClickListener(this));
		// A new Dialog is built on every call and stored in activateDialog, replacing any earlier
		// reference.
		activateDialog = new Dialog(context);
		activateDialog.setContentView(view);
		activateDialog.show();
	}

	/**
	 * Shown on success; Back is blocked, and its button leads on to the task screen.
	 */
	void showSuccessDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.bone_activate_success_title);
		builder.setMessage(R.string.bone_activate_success_tv);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.btn_ok, new NavigateAfterDismissListener(this));
		MyDialog dialog = builder.create();
		// The key listener works together with setCancelable(false), so the dialog stays up until
		// its button is pressed.
		dialog.setOnKeyListener(new BackKeyDialogListener(this));
		dialog.show();
	}

	/**
	 * Shows the server's message and offers to log in again.
	 */
	void showErrorDialog(String message) {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setMessage(message);
		// The retry button's listener is ConnectivityLoginClickListener, so retrying starts a
		// login, not another activation request.
		builder.setPositiveButton(R.string.btn_retry, new ConnectivityLoginClickListener(this));
		builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(this));
		builder.create().show();
	}
}
