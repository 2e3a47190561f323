/*
 * Creates a test member at the stub server and signs it in through the app's real login screen.
 * logIn first registers, logs in and adds a family with direct ApiClient calls. It then drives
 * LoginActivity with the same email and password, polling until the screen finishes and the stored
 * nickname equals the given name. id, clientKey and familyId are read back from UserData, so they
 * hold what the login screen stored. The stub must already be running with AppConfig.serviceUrl
 * set.
 */
package cn.com.beltaren.main.model;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import cn.com.beltaren.R;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

/** A member registered at the stub with a family there, then signed in on the app's login screen. */
public final class Member {
	public int id;
	String clientKey;
	int familyId;

	public static Member logIn(Context context, String email, String name) throws Exception {
		HashMap<String, Object> register = new HashMap<String, Object>();
		// The password is fixed as "pw"; the same value is typed on the login screen below.
		register.put("dataJson", new JSONObject().put("type", 3).put("email", email).put("password", "pw").toString());
		ApiClient.request("Register", register);
		HashMap<String, Object> login = new HashMap<String, Object>();
		login.put("username", email);
		login.put("password", "pw");
		// The direct login supplies the member id and clientKey that the AddFamily call needs.
		JSONObject data = new JSONObject(ApiClient.call("Login", login)).getJSONObject("data");
		// the first profile as UserEditActivity sends it without a photo
		HashMap<String, Object> family = new HashMap<String, Object>();
		family.put("memberId", data.getInt("id"));
		family.put("clientKey", data.getString("clientKey"));
		family.put("infoJson", new JSONObject().put("name", name).put("avatar", "").toString());
		ApiClient.request("AddFamily", family);

		// The login screen stores the account and its family (LoginRequestTask), closes, and the
		// member info it then asks for (exp, level, gold, then the name) is stored.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.login_username)).setText(email);
		((EditText) screen.findViewById(R.id.login_psw)).setText("pw");
		screen.findViewById(R.id.login_button).performClick();
		// Up to 100 rounds, each a 100 ms sleep and 100 ms of looper time, ending early once the
		// screen is finishing and the nickname has arrived.
		for (int i = 0; i < 100 && !(screen.isFinishing() && name.equals(UserData.getNickname(context))); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Checks again after the loop, so a timeout fails here with the email rather than later
		// with a confusing assertion.
		if (!screen.isFinishing() || !name.equals(UserData.getNickname(context))) {
			throw new IllegalStateException("the login screen did not sign " + email + " in");
		}
		Member m = new Member();
		m.id = UserData.getMemberId(context);
		m.clientKey = UserData.getClientKey(context);
		m.familyId = UserData.getFamilyId(context);
		return m;
	}
}
