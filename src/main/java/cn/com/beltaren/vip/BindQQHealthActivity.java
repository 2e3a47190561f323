/*
 * Binds the account to QQ Health or cancels the binding, from one screen. onCreate reads the
 * stored bound flag and wires the QQ sign-in callback and the button. onBindClick then picks a
 * path: when bound it sends the stored QQ credentials at once, otherwise it starts a QQ sign-in
 * whose answer reaches handleLoginResult. Both paths end in submit, which runs BindQQHealthRequest
 * on a new thread. Its outcome travels back through sendResult to the handler, and
 * refreshBindState redraws the tip and the button from the bound flag.
 */
package cn.com.beltaren.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thirdpartylogin.QQLogin;
import cn.com.beltaren.util.toast.ToastUtil;

import org.json.JSONObject;

/**
 * Binds the account to QQ Health (the user signs in with QQ first) or cancels the binding
 * (BindingOrCancelQQHealth); the result comes back to BindQQHealthHandler.
 */
public class BindQQHealthActivity extends BaseActivity {

	/**
	 * Read once from UserData in onCreate; it chooses the branch in onBindClick and the texts in
	 * refreshBindState.
	 */
	boolean bound;
	/**
	 * Filled just before submit, from UserData when cancelling or from the sign-in answer when
	 * binding.
	 */
	String openId;
	String accessToken;
	Config user;
	Handler handler;
	private QQLogin qqLogin;
	private TextView tipText;
	private Button bindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindqqhealth);
		user = config;
		handler = new BindQQHealthHandler(this);
		// The same handler is also stored in the base class's messageHandler, so both fields
		// deliver to BindQQHealthHandler.
		messageHandler = handler;
		bound = UserData.isQQHealthBound(context);
		qqLogin = new QQLogin(this);
		qqLogin.setLoginListener(new BindQQLoginCallback(this));

		findViewById(R.id.bindqqhealth_title_ib).setOnClickListener(new BindQQFinishClickListener(this));
		tipText = (TextView) findViewById(R.id.bindqqhealth_tips_tv);
		bindButton = (Button) findViewById(R.id.bindqqhealth_bind);
		bindButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				onBindClick();
			}
		});
		// Must run after tipText and bindButton are looked up, since it writes to both.
		refreshBindState();
	}

	/**
	 * Binding needs a fresh QQ sign-in; cancelling sends the stored QQ credentials.
	 */
	final void onBindClick() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(context, R.string.checknet_login);
			return;
		}
		if (bound) {
			openId = UserData.getQqOpenId(context);
			accessToken = UserData.getQqAccessToken(context);
			submit(false);
		} else {
			// No request goes out here; the QQ sign-in listener set in onCreate passes the answer
			// on to handleLoginResult.
			qqLogin.login(null, null, null);
		}
	}

	/**
	 * The QQ sign-in answer: ret 0 carries openid and access_token; 100030 asks to sign in again.
	 */
	void handleLoginResult(JSONObject values) {
		// A missing ret reads as -1 and falls through to the error toast below.
		int ret = values.optInt("ret", -1);
		if (ret == 100030) {
			qqLogin.reLogin();
			return;
		}
		if (ret != 0) {
			ToastUtil.show(context, R.string.bindqqhealth_error);
			return;
		}
		// Example: a stored openid "A" with a sign-in returning "B" stops here, while a null or
		// empty stored openid accepts any openid.
		String loginOpenId = values.optString("openid", null);
		String storedOpenId = UserData.getQqOpenId(context);
		// An account that signed in with QQ may only bind the same QQ.
		if (storedOpenId != null && storedOpenId.length() > 0 && !storedOpenId.equals(loginOpenId)) {
			ToastUtil.show(context, R.string.bindqqhealth_unsame_openid);
			return;
		}
		openId = loginOpenId;
		accessToken = values.optString("access_token", null);
		submit(true);
	}

	/**
	 * accredit is true when binding after a sign-in and false when cancelling; the progress dialog
	 * is shown before the thread starts.
	 */
	private void submit(boolean accredit) {
		DialogUtil2.showProgress(context, R.string.processing);
		new Thread(new BindQQHealthRequest(this, accredit, openId, accessToken)).start();
	}

	void refreshBindState() {
		if (bound) {
			tipText.setText(R.string.bindqqhealth_tips2);
			bindButton.setText(R.string.bindqqhealth_cancel);
		} else {
			tipText.setText(R.string.bindqqhealth_tips);
			bindButton.setText(R.string.bindqqhealth_tips3);
		}
	}

	void sendResult(int code, String msg) {
		// Message.obtain takes a pooled message; what holds the result code and obj the text.
		Message message = Message.obtain();
		message.what = code;
		message.obj = msg;
		handler.sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ sign-in answers arrive through onActivityResult, so without this forwarding the login
		// callback would never fire.
		qqLogin.onActivityResult(requestCode, resultCode, data);
	}
}
