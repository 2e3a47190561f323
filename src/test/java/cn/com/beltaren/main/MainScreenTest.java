/*
 * Robolectric tests that drive NewMainActivity through its launch paths against a local stub
 * server. Before each test the stub's URL replaces the static AppConfig.serviceUrl and
 * MainStart.asReturningUser runs; after each test the stub stops. Each test builds activities,
 * runs the main looper, and reads the activities they start from the shadow's queue of started
 * intents. Where a reply comes from the network, waitAndIdle first sleeps in real time so the
 * background work can finish, then runs the main-looper callbacks it posted. Two tests log a
 * member in and log them out again at the end.
 */
package cn.com.beltaren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.GuideFragment;
import cn.com.beltaren.MainFragmentMaskActivity;
import cn.com.beltaren.NewLoadingADActivity;
import cn.com.beltaren.R;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.monitoring.MonitorMaskActivity;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.ActivityStack;
import server.Home;
import server.StubServer;

import com.umeng.analytics.MobclickAgent;

/** The launcher: first-run guide, main screen, splash, coach marks, side drawer, daily sign-in and double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Application context, set again before each test; every UserData and Member call here reads
	 * and writes through it.
	 */
	private Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// AppConfig.serviceUrl is static, so from here on every ApiClient call in the test, the
		// activity's included, goes to the stub.
		AppConfig.serviceUrl = StubServer.start();
		MainStart.asReturningUser(context);
	}

	@After
	public void stopServer() {
		// Stopped after each test, so the next @Before starts its own stub.
		StubServer.stop();
	}

	/**
	 * The real sleep lets background threads such as network replies finish; the idle then runs
	 * what they posted, over 500 ms of virtual time. For example, waitAndIdle(2500) gives 2.5 s of
	 * wall time but only 0.5 s of looper time.
	 */
	private static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The member's own sign-in at the stub (as the app sends it), so its exp and gold are not zero. */
	private void signInAtStub() {
		// The request carries a single parameter, dataJson, a JSON string holding the app id,
		// member id and client key.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("dataJson", new JSONObject(new HashMap<String, Object>() {{
			put("app_id", AppConfig.appId);
			put("member_id", UserData.getMemberId(context));
			put("client_key", UserData.getClientKey(context));
		}}).toString());
		// Sent straight to the service name TaskForSignIn, with no activity involved.
		ApiClient.callService("TaskForSignIn", p);
	}

	@Test
	public void launchShowsMainSplashClosesAndDrawerShowsMember() throws Exception {
		// Not logged in: the splash runs over the main screen and closes; the drawer says so.
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Runs posted work, so the fragment transaction and the splash start are done before
		// anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.id_framelayout2));
		// getNextStartedActivity takes the oldest recorded start, and the first start after launch
		// must be the splash.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewLoadingADActivity.class.getName(), next.getComponent().getClassName());
		NewLoadingADActivity splash = Robolectric.buildActivity(NewLoadingADActivity.class, next).setup().get();
		// The splash closes on its own timer; nothing here finishes it.
		waitAndIdle(4000);
		assertTrue(splash.isFinishing());

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_ll_mPlayView);
		View left = main.findViewById(R.id.main_ll_left);
		assertFalse(drawer.isDrawerVisible(left));
		main.findViewById(R.id.id_iv_left).performClick();
		// The drawer slides in on drawn frames; computeScroll is what each frame runs.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drawer.isDrawerOpen(left));
		assertEquals(View.VISIBLE, main.findViewById(R.id.setting_tv_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.setting_ll_info).getVisibility());

		// Logged in: GetMemberInfo fills nickname, level, exp bar and gold; a new message shows the badge.
		int memberId = Member.logIn(context, "ann@example.com", "Ann").id;
		// After this sign-in the member has 10 exp and 5 gold, the values asserted below.
		signInAtStub();
		Home.messageArrived(memberId);
		// A fresh activity, so its startup sees the logged-in member and the new message.
		NewMainActivity again = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitAndIdle(2500);
		assertEquals(View.GONE, again.findViewById(R.id.setting_tv_unlogin).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.setting_ll_info).getVisibility());
		TextView nickname = (TextView) again.findViewById(R.id.setting_tv_nickname);
		assertEquals("Ann", nickname.getText().toString());
		assertNotNull(nickname.getCompoundDrawables()[2]);
		// Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
		// right, bottom), which carries the level badge.
		assertEquals(R.drawable.level_lv1, shadowOf(nickname.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals("10", ((TextView) again.findViewById(R.id.setting_tv_exp)).getText().toString());
		assertEquals("5", ((TextView) again.findViewById(R.id.tv_gold)).getText().toString());
		ProgressBar expBar = (ProgressBar) again.findViewById(R.id.progress_exp);
		assertEquals(100, expBar.getMax());
		// 10 exp on a bar of max 100 gives progress 10.
		assertEquals(10, expBar.getProgress());
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_communitycount).getVisibility());

		// Turned, the screen keeps one monitoring panel.
		NewMainActivity turned = Robolectric.buildActivity(NewMainActivity.class).setup().recreate().get();
		waitAndIdle(500);
		int panels = 0;
		for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
			// Null entries in the fragment list are skipped rather than counted.
			panels += f != null && f.getId() == R.id.id_framelayout3 ? 1 : 0;
		}
		assertEquals(1, panels);
		// The member is logged out so the login does not carry over.
		UserData.logout(context);
	}

	@Test
	public void firstStartShowsTheGuideThenTheSplash() throws Exception {
		// With no stored version the guide shows in place of the splash.
		UserData.setVersionCode(context, 0); // a new install: no version stored
		UserData.setMaskShown(context, true);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// No activity starts while the guide is up, not even the splash.
		assertNull(shadowOf(main).getNextStartedActivity());
		// The guide sits in android.R.id.content, over the main screen.
		GuideFragment guide = (GuideFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
		ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.guide_viewpager);
		// The start button is on the second page, index 1.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		View start = pager.getChildAt(1).findViewById(R.id.view_guide_viewbutton);
		assertEquals(View.VISIBLE, start.getVisibility());

		// Start: the guide leaves the main screen, which shows its coach mark for the first time.
		start.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Start removes the guide fragment again.
		assertNull(main.getSupportFragmentManager().findFragmentById(android.R.id.content));
		assertEquals(MainFragmentMaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The next start of this version: the splash, no guide.
		NewMainActivity again = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(again.getSupportFragmentManager().findFragmentById(android.R.id.content));
		assertEquals(NewLoadingADActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachCoachMarkShowsOnce() throws Exception {
		UserData.setMaskShown(context, true);
		UserData.setMonitorMaskShown(context, true);
		// The controller is kept so the lifecycle can be stepped through pause and resume.
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NewLoadingADActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// At launch only the splash starts; the coach mark waits for the next resume.
		assertNull(shadowOf(main).getNextStartedActivity());

		// The splash closes: the main screen shows, with the timer's coach mark; closed, it stays closed.
		controller.pause().resume();
		Intent mask = shadowOf(main).getNextStartedActivity();
		assertEquals(MainFragmentMaskActivity.class.getName(), mask.getComponent().getClassName());
		MainFragmentMaskActivity shown = Robolectric.buildActivity(MainFragmentMaskActivity.class, mask).setup().get();
		assertEquals("30:00", ((TextView) shown.findViewById(R.id.mainfragment_mask_text)).getText().toString());
		shown.findViewById(R.id.mainfragment_mask_layout).performClick();
		assertTrue(shown.isFinishing());
		controller.pause().resume();
		// The second resume starts nothing, because the coach mark has been closed once.
		assertNull(shadowOf(main).getNextStartedActivity());

		// The monitoring panel's coach mark, on its first opening only.
		main.findViewById(R.id.ll_monitor).performClick();
		Intent monitorMask = shadowOf(main).getNextStartedActivity();
		assertEquals(MonitorMaskActivity.class.getName(), monitorMask.getComponent().getClassName());
		MonitorMaskActivity monitorShown = Robolectric.buildActivity(MonitorMaskActivity.class, monitorMask).setup().get();
		monitorShown.findViewById(R.id.monitor_mask_layout).performClick();
		assertTrue(monitorShown.isFinishing());
		main.findViewById(R.id.ll_monitor).performClick();
		// A second tap opens the panel without its coach mark.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void firstResumeOfTheDaySignsInOnce() throws Exception {
		// A logged-in member, so the first resume sends the sign-in.
		Member.logIn(context, "bob@example.com", "Bob");
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = controller.get();
		// Wait for the sign-in reply and the toast it posts.
		waitAndIdle(2500);
		assertEquals(1, ShadowToast.shownToastCount());
		// The reward toast has a custom LinearLayout view with three TextViews in order: title,
		// gold (+5) and experience (+10).
		LinearLayout reward = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertEquals(main.getString(R.string.my_mission_signin_success), ((TextView) reward.getChildAt(0)).getText().toString());
		assertEquals(main.getString(R.string.my_mission_gold) + " +5", ((TextView) reward.getChildAt(1)).getText().toString());
		assertEquals(main.getString(R.string.my_mission_experience) + " +10", ((TextView) reward.getChildAt(2)).getText().toString());
		// The sign-in is also recorded as the analytics event TASK_SIGNIN.
		assertTrue(MobclickAgent.events.contains("TASK_SIGNIN"));

		// Back again the same day: no second reward; the drawer has the new gold.
		controller.pause().resume();
		waitAndIdle(2500);
		// Still one toast: the same-day resume must not sign in again.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("5", ((TextView) main.findViewById(R.id.tv_gold)).getText().toString());
		UserData.logout(context);
	}

	@Test
	public void doubleBackExits() throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// A second activity pushed on ActivityStack, so that exiting must finish it and empty the
		// stack.
		NewLoadingADActivity other = Robolectric.buildActivity(NewLoadingADActivity.class).setup().get();
		ActivityStack.getInstance().pushActivity(other);
		// Each press carries its own event time, all measured from t.
		long t = SystemClock.uptimeMillis();

		main.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		// The first press only shows the exit hint.
		assertEquals(main.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Too late for the second press: only the hint again.
		main.dispatchKeyEvent(new KeyEvent(t + 2500, t + 2500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(2, ShadowToast.shownToastCount());

		// This press comes 500 ms after the one before, inside the window, so the app finishes the
		// stacked activity and kills its process. Together with the press above, this places the
		// window between 500 ms and 2500 ms.
		main.dispatchKeyEvent(new KeyEvent(t + 3000, t + 3000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(other.isFinishing());
		assertTrue(ActivityStack.getInstance().isEmpty());
	}
}
