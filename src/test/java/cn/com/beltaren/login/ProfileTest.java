package cn.com.beltaren.login;

import static cn.com.beltaren.login.AccountFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.vip.ChangeNicknameActivity;
import cn.com.beltaren.vip.MyInfoActivity;
import server.StubServer;

/** The first profile after the first login, and changing the nickname from My info. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void startServer() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Registers and logs in on the login screen; with no family yet it opens the profile screen. */
	private static UserEditActivity firstLogin(String email) throws Exception {
		JSONObject info = new JSONObject().put("type", 3).put("email", email).put("password", "pass-word");
		assertEquals(0, call("Register", "dataJson", info.toString()).getInt("err_code"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, email);
		type(login, R.id.login_psw, "pass-word");
		click(login.findViewById(R.id.login_button));
		return next(login, UserEditActivity.class);
	}

	private static void fillProfile(UserEditActivity edit, String nickname) throws Exception {
		type(edit, R.id.useredit_nickname, nickname);
		click(edit.findViewById(R.id.useredit_birthday_layout));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 12);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		click(edit.findViewById(R.id.useredit_sex_layout));
		PopupWindow sex = shadowOf(edit.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) ((android.view.ViewGroup) sex.getContentView()).getChildAt(1);
		shadowOf(options).performItemClick(0);
	}

	@Test
	public void firstProfileWithPhoto() throws Exception {
		UserEditActivity edit = firstLogin("dee@example.com");
		fillProfile(edit, "Dee");
		click(edit.findViewById(R.id.useredit_photo));
		click(edit.photoDialog.findViewById(R.id.takePhoto));
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, cropped);
		click(edit.findViewById(R.id.title_btn_right2));
		waitFor(edit::isFinishing);

		assertTrue(edit.isFinishing());
		JSONObject family = call("Login", "username", "dee@example.com", "password", "pass-word")
				.getJSONObject("data").getJSONObject("info");
		assertEquals("Dee", family.getString("name"));
		assertEquals("1990-05-12", family.getString("birthday"));
		assertTrue(family.getString("avatar").endsWith(".jpg"));
		assertEquals(family.getInt("family_id"), UserData.getFamilyId(edit));
	}

	@Test
	public void changeNicknameFromMyInfo() throws Exception {
		UserEditActivity edit = firstLogin("eve@example.com");
		fillProfile(edit, "Eve");
		click(edit.findViewById(R.id.title_btn_right2));
		waitFor(edit::isFinishing);

		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		click(info.findViewById(R.id.my_info_nickname));
		ChangeNicknameActivity change = next(info, ChangeNicknameActivity.class);
		type(change, R.id.change_nickname_et, "Evie");
		click(change.findViewById(R.id.title_btn_right));
		waitFor(change::isFinishing);

		assertEquals("Evie", UserData.getNickname(change));
		assertEquals("Evie", call("Login", "username", "eve@example.com", "password", "pass-word")
				.getJSONObject("data").getJSONObject("info").getString("name"));
	}
}
