/*
 * Drives the QQ and WeChat buttons on the login screen and checks the sign-in they cause. The
 * screen must finish and UserData must hold a member id. The stub's LoginForOpenPlatform is then
 * queried directly through memberFor, which sends fixed token fields and reads data.id from the
 * answer.
 */
package cn.com.beltaren.login;

import static cn.com.beltaren.login.AccountFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import server.StubServer;

/** Signing in with QQ and with WeChat (the SDK stand-ins) on the login screen: LoginForOpenPlatform. */
@RunWith(RobolectricTestRunner.class)
public class OpenPlatformLoginTest {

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

	/** The member id the service gives this open id now (the same member each time). */
	private static int memberFor(int platform, String openId) throws Exception {
		// infoJson is an empty object and the expiry is "0": only the platform id and the open id
		// vary between calls.
		JSONObject answer = call("LoginForOpenPlatform", "platformId", platform, "openId", openId,
				"accessToken", "token", "expiryDate", "0", "infoJson", "{}");
		return answer.getJSONObject("data").getInt("id");
	}

	@Test
	public void signInWithQq() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_qqlogin));
		// waitFor gives up after about 10 s without failing, so the isFinishing assertion below is
		// what reports a login that never ended.
		waitFor(login::isFinishing);

		assertTrue(login.isFinishing());
		String openId = UserData.getQqOpenId(context);
		assertFalse(openId.isEmpty());
		assertTrue(UserData.getUserId(context) > 0);
		// Asking the service again with the open id the QQ login stored must give the member
		// already signed in, not a new one.
		assertEquals(UserData.getUserId(context), memberFor(1, openId));
	}

	@Test
	public void signInWithWeChat() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.login_wxlogin));
		waitFor(login::isFinishing);

		assertTrue(login.isFinishing());
		int id = UserData.getUserId(context);
		assertTrue(id > 0);
		assertFalse(UserData.getClientKey(context).isEmpty());
		// A different open id must map to a different member than the one the WeChat login
		// created.
		assertTrue(memberFor(2, "someone-else") != id);
	}
}
