/*
 * Runs the app under Robolectric against an in-memory stub server and checks two drawer entries:
 * the gold screen shows the balance after the main screen's sign-in bonus, and the task screen
 * lists today's tasks with counts that reflect two mix shares. Before each test
 * AppConfig.serviceUrl is pointed at a freshly started StubServer. Afterwards the test waits for
 * pending work, logs the member out and stops the server, so no member or gold carries into the
 * next test.
 */
package cn.com.beltaren.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.AccountSync;
import server.Featured;
import server.StubServer;
import server.Tasks;

/** The drawer's My gold (the balance) and My tasks (today's tasks with the member's progress). */
@RunWith(RobolectricTestRunner.class)
public class MyTasksAndGoldTest {

	@Before
	public void start() throws Exception {
		// Must run before any activity is built, so the app's first calls already reach the stub.
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stop() throws Exception {
		// Gives background calls that are still running a chance to finish before the member is
		// logged out and the server goes away.
		waitAndIdle(1000);
		UserData.logout(RuntimeEnvironment.getApplication());
		StubServer.stop();
	}

	private static void waitAndIdle(long millis) throws InterruptedException {
		// The sleep lets worker threads run in real time. Idling the paused main looper then runs
		// what they posted, plus anything due within 600 ms, so the results reach the views.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void drawerShowsGoldAndTasksWithProgress() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Member m = Member.logIn(app, "task@example.com", "Task");
		// Seven gold before launch; the sign-in adds 5, so the gold screen must show 12.
		Featured.setGold(m.id, 7);
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitAndIdle(1500); // the main screen signs in (+5 gold) and brings the member's gold
		// Started intents queue in order, so taking the splash off leaves the gold screen's intent
		// next.
		shadowOf(main).getNextStartedActivity(); // the splash

		main.findViewById(R.id.setting_ll_coins).performClick();
		MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("12", ((TextView) gold.findViewById(R.id.my_gold_tv)).getText().toString());

		// The member shares mixes twice today (the app's task call).
		AccountSync.fetchMxTasks(app, null);
		AccountSync.fetchMxTasks(app, null);
		// Polls up to 30 rounds until the stub has counted both shares, because the count only
		// rises after work done off the test thread.
		for (int i = 0; i < 30 && Tasks.finishedToday(m.id, Tasks.SHARE_MIX) < 2; i++) {
			waitAndIdle(100);
		}
		main.findViewById(R.id.setting_ll_task).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyTaskActivity.class.getName(), next.getComponent().getClassName());
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, next).setup().get();
		waitAndIdle(1000);
		ListView list = (ListView) tasks.findViewById(R.id.el_my_mission);
		assertEquals(4, list.getAdapter().getCount());
		View signIn = list.getAdapter().getView(0, null, list);
		assertEquals("Sign in", text(signIn, R.id.tv_normal_mission_name));
		assertEquals("Gold +5, 1 of 1 today", text(signIn, R.id.tv_normal_mission_glod_times));
		View share = list.getAdapter().getView(1, null, list);
		assertEquals("Share a mix", text(share, R.id.tv_normal_mission_name));
		assertEquals("Gold +2, 2 of 3 today", text(share, R.id.tv_normal_mission_glod_times));
		assertEquals("Experience +5, 2 of 3 today", text(share, R.id.tv_normal_mission_ex_times));
		assertEquals("Gold +1, 0 of 5 today", text(list.getAdapter().getView(2, null, list), R.id.tv_normal_mission_glod_times));
		// 7 set before launch, plus 5 for signing in, plus 2 × 2 for the two shares, gives 16.
		assertEquals(16, Featured.goldOf(m.id));
	}
}
