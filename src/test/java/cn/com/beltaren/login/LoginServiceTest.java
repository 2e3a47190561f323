/*
 * Checks the password login path against the stub server. A phone account is first made by calling
 * the SMS-code and Register services directly. The login screen is then driven with a wrong
 * password and the right one. A second test points the service URL at a port with nothing
 * listening and expects the no-network toast.
 */
package cn.com.beltaren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import server.StubServer;

/**
 * Register a phone with the SMS code the stub made (the calls the register screens make), then log
 * in on the login screen, which sends Login through ApiClient and JsonPostService.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
	/**
	 * The one phone number used both for the SMS code request and as the login username.
	 */
	private static final String PHONE = "13800138000";
	private Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * Builds a fresh login screen for each attempt, so fields and state from an earlier attempt
	 * never carry over.
	 */
	private void logIn(String username, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_psw)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Stops at the first toast or the first non-zero member id, after at most 50 rounds of 100
		// ms. Any toast already recorded ends the wait at once.
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null && UserData.getUserId(context) == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		HashMap<String, Object> sms = new HashMap<String, Object>();
		sms.put("phoneNumber", PHONE);
		sms.put("ip", "127.0.0.1");
		sms.put("appId", AppConfig.APP_ID);
		assertEquals(0, new JSONObject(ApiClient.request("GetSMSVerifyCodeForRegister", sms)).getInt("ret"));
		// The stub records the code it sent for the phone. Integer.valueOf below needs it to be
		// numeric, or it throws NumberFormatException.
		String code = StubServer.smsCodeFor(PHONE);
		assertNotNull(code);
		// The password holds characters that are special in markup and URLs, so the login must
		// pass them through unchanged to match.
		JSONObject info = new JSONObject().put("type", 2).put("appid", AppConfig.APP_ID).put("phone", PHONE)
				.put("verify_code", Integer.valueOf(code)).put("password", "secret<&>1").put("ip", "127.0.0.1")
				.put("language", "en");
		HashMap<String, Object> register = new HashMap<String, Object>();
		register.put("dataJson", info.toString());
		assertEquals(0, new JSONObject(ApiClient.request("Register", register)).getInt("err_code"));

		// A wrong password must leave no member id and show the error text for code 3 from
		// ErrorMessageUtil.
		logIn(PHONE, "nope");
		assertEquals(0, UserData.getUserId(context));
		assertEquals(ErrorMessageUtil.getMessage(context, 3), ShadowToast.getTextOfLatestToast());

		// Without this reset, the failed login's toast would end the next wait before the second
		// login answers.
		ShadowToast.reset();
		logIn(PHONE, "secret<&>1");
		assertTrue(UserData.getUserId(context) > 0);
		assertFalse(UserData.getClientKey(context).isEmpty());
	}

	@Test
	public void unreachableServerShowsTheNoNetworkText() throws Exception {
		// Port 0 takes a free port. Closing the socket right away leaves nothing listening there,
		// so the login request cannot connect.
		ServerSocket socket = new ServerSocket(0);
		AppConfig.serviceUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/Service.asmx";
		socket.close();

		logIn(PHONE, "secret");
		assertEquals(context.getString(R.string.error_2000), ShadowToast.getTextOfLatestToast());
	}
}
