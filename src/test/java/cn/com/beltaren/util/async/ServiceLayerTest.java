package cn.com.beltaren.util.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.ServerSocket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import server.StubServer;

/**
 * Calls go through ApiClient / JsonPostService as the login tasks make them, against the in-process
 * stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {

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

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		String phone = "13800138000";
		HashMap<String, Object> sms = new HashMap<String, Object>();
		sms.put("phoneNumber", phone);
		sms.put("ip", IpAddressUtil.getIpAddress(context));
		sms.put("appId", AppConfig.appId);
		assertEquals(0, new JSONObject(ApiClient.request("GetSMSVerifyCodeForRegister", sms)).getInt("ret"));
		String code = StubServer.smsCodeFor(phone);
		assertNotNull(code);

		HashMap<String, Object> check = new HashMap<String, Object>();
		check.put("phoneNumber", phone);
		check.put("verifyCode", Integer.valueOf(code));
		assertEquals(0, new JSONObject(ApiClient.request("CheckSMSVerifyCodeForRegister", check)).getInt("ret"));

		JSONObject info = new JSONObject();
		info.put("type", 2);
		info.put("appid", AppConfig.APP_ID);
		info.put("phone", phone);
		info.put("verify_code", Integer.valueOf(code));
		info.put("password", "secret<&>1");
		info.put("ip", "127.0.0.1");
		info.put("language", "en");
		HashMap<String, Object> register = new HashMap<String, Object>();
		register.put("dataJson", info.toString());
		JSONObject registered = new JSONObject(ApiClient.request("Register", register));
		assertEquals(0, registered.getInt("ret"));
		assertEquals(0, registered.getInt("err_code"));

		JSONObject login = new JSONObject(ApiClient.call("Login", loginParams(phone, "secret<&>1")));
		assertEquals(0, login.getInt("err_code"));
		JSONObject data = login.getJSONObject("data");
		assertTrue(data.getInt("id") > 0);
		assertFalse(data.getString("clientKey").isEmpty());

		JSONObject wrong = new JSONObject(ApiClient.call("Login", loginParams(phone, "nope")));
		int errCode = wrong.getInt("err_code");
		assertTrue(errCode != 0);
		assertEquals(context.getString(R.string.error_3), ErrorMessageUtil.getMessage(context, errCode));
	}

	@Test
	public void unreachableServerGivesNoReplyNotAnException() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		AppConfig.serviceUrl = "http://127.0.0.1:" + port + "/Service.asmx";

		// The tasks turn a null reply into code 2000, whose text is error_2000.
		assertNull(ApiClient.call("Login", loginParams("13800138000", "x")));
		assertEquals(context.getString(R.string.error_2000), ErrorMessageUtil.getMessage(context, 2000));
	}

	private static HashMap<String, Object> loginParams(String username, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("loginIP", "127.0.0.1");
		params.put("appId", AppConfig.APP_ID);
		params.put("language", "en");
		return params;
	}
}
