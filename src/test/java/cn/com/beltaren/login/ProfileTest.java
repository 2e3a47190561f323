package cn.com.beltaren.login;

import static cn.com.beltaren.login.AccountFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.vip.BindQQHealthActivity;
import cn.com.beltaren.vip.ChangeNicknameActivity;
import cn.com.beltaren.vip.MyInfoActivity;
import server.StubServer;

/** The first profile after the first login; My info: nickname, member id, avatar, log out, QQ Health. */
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
		assertFalse(edit.photoDialog.isShowing());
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
	public void signUpFromTheDrawerThenFirstProfileWithoutPhotoShowsTheNickname() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainStart.asReturningUser(app);
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).getNextStartedActivity(); // the splash
		click(main.findViewById(R.id.id_iv_left)); // the drawer
		click(main.findViewById(R.id.setting_ll_profile));
		LoginActivity login = next(main, LoginActivity.class);
		controller.pause().stop();
		click(login.findViewById(R.id.login_register));
		EnRegistActivity register = next(login, EnRegistActivity.class);
		type(register, R.id.user_region_clear_cet, "hal@example.com");
		click(register.findViewById(R.id.login_button));
		SetPassWordActivity password = next(register, SetPassWordActivity.class);
		type(password, R.id.newpsw_psw, "secret12");
		type(password, R.id.newpsw_insure, "secret12");
		click(password.findViewById(R.id.title_btn_right2));
		LoginActivity again = next(password, LoginActivity.class);
		type(again, R.id.login_username, "hal@example.com");
		type(again, R.id.login_psw, "secret12");
		click(again.findViewById(R.id.login_button));
		UserEditActivity edit = next(again, UserEditActivity.class);
		fillProfile(edit, "Hal");
		click(edit.findViewById(R.id.title_btn_right2));
		waitFor(edit::isFinishing);

		// Back on the main screen: the drawer shows the new member; My info shows the nickname.
		controller.restart().resume();
		waitFor(() -> UserData.getLevel(app) > 0); // the main screen's member info call
		assertEquals(View.VISIBLE, main.findViewById(R.id.setting_ll_info).getVisibility());
		assertEquals("Hal", ((TextView) main.findViewById(R.id.setting_tv_nickname)).getText().toString());
		click(main.findViewById(R.id.setting_ll_profile));
		MyInfoActivity info = next(main, MyInfoActivity.class);
		assertEquals("Hal", ((TextView) info.findViewById(R.id.myinfo_tv_nickname)).getText().toString());
	}

	@Test
	public void secondMemberOnThePhoneGetsTheirOwnFamily() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Member.logIn(app, "ida@example.com", "Ida");
		MainStart.asReturningUser(app);
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = controller.get();
		waitFor(() -> UserData.getLevel(app) > 0);
		shadowOf(main).getNextStartedActivity(); // the splash
		click(main.findViewById(R.id.setting_ll_profile));
		click(next(main, MyInfoActivity.class).findViewById(R.id.myinfo_ll_logout));

		// Another member signs in on the same phone: the drawer and My info are theirs.
		Member.logIn(app, "jo@example.com", "Jo");
		controller.pause().resume();
		waitFor(() -> UserData.getLevel(app) > 0);
		assertEquals("Jo", ((TextView) main.findViewById(R.id.setting_tv_nickname)).getText().toString());
		click(main.findViewById(R.id.setting_ll_profile));
		Intent opened = started(main, MyInfoActivity.class);
		assertEquals(UserData.getFamilyId(app), opened.getIntExtra("FamilyID", 0));
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, opened).setup().get();
		assertEquals("Jo", ((TextView) info.findViewById(R.id.myinfo_tv_nickname)).getText().toString());
	}

	@Test
	public void changeNicknameFromMyInfo() throws Exception {
		UserEditActivity edit = firstLogin("eve@example.com");
		fillProfile(edit, "Eve");
		click(edit.findViewById(R.id.title_btn_right2));
		waitFor(edit::isFinishing);

		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		click(info.findViewById(R.id.myinfo_ll_nickname));
		ChangeNicknameActivity change = next(info, ChangeNicknameActivity.class);
		type(change, R.id.change_nickname_et, "Evie");
		click(change.findViewById(R.id.title_btn_right));
		waitFor(change::isFinishing);

		assertEquals("Evie", UserData.getNickname(change));
		assertEquals("Evie", call("Login", "username", "eve@example.com", "password", "pass-word")
				.getJSONObject("data").getJSONObject("info").getString("name"));
	}

	@Test
	public void myInfoFromTheDrawerChangesAvatarThenLogsOut() throws Exception {
		Member m = Member.logIn(RuntimeEnvironment.getApplication(), "fin@example.com", "Fin");
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = controller.get();
		Thread.sleep(1500); // the main screen's sign-in and member info calls
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).getNextStartedActivity(); // the splash
		click(main.findViewById(R.id.setting_ll_profile));
		MyInfoActivity info = next(main, MyInfoActivity.class);
		assertEquals(String.valueOf(m.id), ((TextView) info.findViewById(R.id.myinfo_tv_memberid)).getText().toString());
		assertEquals("Fin", ((TextView) info.findViewById(R.id.myinfo_tv_nickname)).getText().toString());

		// Avatar: camera, crop, then UploadPhoto and SetFamily.
		click(info.findViewById(R.id.myinfo_ll_avatar));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto));
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		waitFor(() -> avatarOf(info).endsWith(".jpg"));
		assertEquals(avatarOf(info), memberInfo(info).getJSONObject("info").getString("avatar"));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) info.findViewById(R.id.myinfo_iv_avatar)).getDrawable();
		assertEquals(40, shown.getBitmap().getWidth()); // the cropped picture, not the placeholder

		// Log out: back on the main screen the drawer is the logged-out one.
		click(info.findViewById(R.id.myinfo_ll_logout));
		assertTrue(info.isFinishing());
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.setting_tv_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.setting_ll_info).getVisibility());
	}

	@Test
	public void bindAndCancelQQHealthFromMyInfo() throws Exception {
		Member.logIn(RuntimeEnvironment.getApplication(), "gil@example.com", "Gil");
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		click(info.findViewById(R.id.myinfo_ll_qqhealth));
		BindQQHealthActivity bind = next(info, BindQQHealthActivity.class);
		Button button = (Button) bind.findViewById(R.id.bindqqhealth_bind);
		click(button); // QQ sign-in, then BindingOrCancelQQHealth
		waitFor(() -> UserData.isQQHealthBound(bind));
		assertEquals(bind.getString(R.string.bindqqhealth_cancel), button.getText().toString());
		JSONObject qq = memberInfo(bind).getJSONObject("qq");
		assertTrue(qq.getBoolean("is_qq_health_accredit"));
		assertEquals(UserData.getQqOpenId(bind), qq.getString("open_id"));

		click(button);
		waitFor(() -> !UserData.isQQHealthBound(bind));
		assertEquals(bind.getString(R.string.bindqqhealth_tips3), button.getText().toString());
		assertEquals(false, memberInfo(bind).getJSONObject("qq").getBoolean("is_qq_health_accredit"));
	}

	/** The signed-in member as the server has it (GetMemberInfo). */
	private static JSONObject memberInfo(Context context) throws Exception {
		return call("GetMemberInfo", "dataJson", new JSONObject().put("app_id", AppConfig.APP_ID)
				.put("member_id", UserData.getMemberId(context)).put("client_key", UserData.getClientKey(context)).toString());
	}

	private static String avatarOf(Context context) {
		String avatar = new FamilyIfcImpl(context).getFamilyList().get(0).getAvatar();
		return avatar == null ? "" : avatar;
	}
}
