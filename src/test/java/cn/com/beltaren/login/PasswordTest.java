/*
 * Walks the password flows through their screens against the stub server, then proves each result
 * by calling Login directly with the new password. Accounts are made up front with the Register
 * service: the phone-and-code payload for the SMS reset, the e-mail payload otherwise. Under the
 * zh qualifier the forgot link leads to FindPSWActivity and then NewPSWActivity; without it, it
 * leads to EnRegistActivity. Every screen change is taken through AccountFlows.next, which also
 * checks the class.
 */
package cn.com.beltaren.login;

import static cn.com.beltaren.login.AccountFlows.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.vip.MyInfoActivity;
import server.StubServer;

/** Resetting a forgotten password (SMS code in Chinese, e-mail otherwise) and changing it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void startServer() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static void register(String name, String password) throws Exception {
		// Registers an e-mail account with the given password; a non-zero err_code fails the test
		// here.
		JSONObject info = new JSONObject().put("type", 3).put("email", name).put("password", password);
		assertEquals(0, call("Register", "dataJson", info.toString()).getInt("err_code"));
	}

	@Test
	@Config(qualifiers = "zh")
	public void resetBySmsCode() throws Exception {
		// Asks the stub to make a code for the phone, then registers with it. This makes the
		// account whose password the screens will reset.
		call("GetSMSVerifyCodeForRegister", "phoneNumber", "13700137000");
		JSONObject info = new JSONObject().put("type", 2).put("phone", "13700137000").put("password", "old-pass")
				.put("verify_code", StubServer.smsCodeFor("13700137000"));
		assertEquals(0, call("Register", "dataJson", info.toString()).getInt("err_code"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_forget));
		FindPSWActivity find = next(login, FindPSWActivity.class);
		type(find, R.id.findpsw_phone, "13700137000");
		click(find.findViewById(R.id.findpsw_get_indentify));
		// A code was already recorded at registration, so this wait ends at once. The field gets
		// whatever code the stub holds for the phone at that moment.
		waitFor(() -> StubServer.smsCodeFor("13700137000") != null);
		type(find, R.id.findpsw_identify, StubServer.smsCodeFor("13700137000"));
		click(find.findViewById(R.id.title_btn_right2));
		NewPSWActivity newPsw = next(find, NewPSWActivity.class);
		type(newPsw, R.id.newpsw_psw, "new-pass1");
		type(newPsw, R.id.newpsw_insure, "new-pass1");
		click(newPsw.findViewById(R.id.title_btn_right2));
		// Saving the new password must return to the login screen. Only after that is the new
		// password checked through the service.
		next(newPsw, LoginActivity.class);
		assertEquals(0, call("Login", "username", "13700137000", "password", "new-pass1").getInt("ret"));
	}

	@Test
	public void resetByEmail() throws Exception {
		register("bob@example.com", "old-pass");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_forget));
		EnRegistActivity reset = next(login, EnRegistActivity.class);
		type(reset, R.id.user_region_clear_cet, "bob@example.com");
		click(reset.findViewById(R.id.login_button));
		// The e-mail reset is checked only by the screen finishing; no new password is set in this
		// flow.
		waitFor(reset::isFinishing);
		assertEquals(true, reset.isFinishing());
	}

	@Test
	public void changePasswordFromMyInfo() throws Exception {
		register("cy@example.com", "old-pass");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "cy@example.com");
		type(login, R.id.login_psw, "old-pass");
		click(login.findViewById(R.id.login_button));
		// The login's only checked effect is the profile screen it opens for a member with no
		// family. That screen is not built.
		started(login, UserEditActivity.class); // no family yet

		// Built without an intent: My info works from the member the login saved in UserData.
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		click(info.findViewById(R.id.myinfo_ll_changePSW));
		AlterPSWActivity alter = next(info, AlterPSWActivity.class);
		type(alter, R.id.alterpsw_old, "old-pass");
		type(alter, R.id.alterpsw_new, "new-pass2");
		type(alter, R.id.alterpsw_sure_new, "new-pass2");
		click(alter.findViewById(R.id.alterpsw_button));
		next(alter, LoginActivity.class);
		assertEquals(0, call("Login", "username", "cy@example.com", "password", "new-pass2").getInt("ret"));
	}
}
