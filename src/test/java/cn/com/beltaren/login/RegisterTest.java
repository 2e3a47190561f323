/*
 * Drives phone sign-up end to end against a stub server: login screen, registration screen,
 * password screen, back to login. It then checks the new credentials with a direct Login service
 * call. Each test gets a freshly started stub, whose address becomes the app's service URL, and
 * the stub is stopped afterwards.
 */
package cn.com.beltaren.login;

import static cn.com.beltaren.login.AccountFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import server.StubServer;

/** Registering from the login screen's link by phone and SMS code (Chinese); by e-mail: ProfileTest's sign-up. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void startServer() throws Exception {
		// This runs before any activity is built, so every request the screens make during the
		// test goes to this stub.
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	@Config(qualifiers = "zh")
	public void registerByPhoneAndSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_register));
		RegistActivity regist = next(login, RegistActivity.class);
		type(regist, R.id.findpsw_phone, "13900139000");
		click(regist.findViewById(R.id.findpsw_get_indentify));
		// Waits until the stub has recorded a code for this number before typing the code back,
		// since reading it straight after the click could give null.
		waitFor(() -> StubServer.smsCodeFor("13900139000") != null);
		type(regist, R.id.findpsw_identify, StubServer.smsCodeFor("13900139000"));
		click(regist.findViewById(R.id.title_btn_right2));
		SetPSWActivity setPsw = next(regist, SetPSWActivity.class);
		type(setPsw, R.id.newpsw_psw, "secret12");
		type(setPsw, R.id.newpsw_insure, "secret12");
		click(setPsw.findViewById(R.id.title_btn_right2));
		next(setPsw, LoginActivity.class);
		// A ret of 0 from the stub's Login shows that the password chosen on the password screen
		// was stored for this phone number.
		assertEquals(0, call("Login", "username", "13900139000", "password", "secret12").getInt("ret"));
	}

}
