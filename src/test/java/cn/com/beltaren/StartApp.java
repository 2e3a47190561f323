package cn.com.beltaren;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The start: runs the app as Android would, from the manifest's launcher, against the stub server
 * on loopback, and prints each screen's visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
		Activity launcher = start(launch);
		Activity screen = launcher;
		// Follows the chain of screens: each pass builds the next intent that the current screen
		// started, and the loop ends when a screen started none.
		for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
			screen = start(next);
		}
		// Four seconds of real time let timer-driven screens run before the main looper is idled.
		Thread.sleep(TimeUnit.SECONDS.toMillis(4));
		shadowOf(Looper.getMainLooper()).idle();
		if (screen != launcher) {
			System.out.println("[" + screen.getClass().getSimpleName() + (screen.isFinishing() ? " closed itself" : " still shown") + "]");
		}
		print(launcher);
		// the drawer, opened by its button, and a screen with a title bar opened from it
		launcher.findViewById(R.id.id_iv_left).performClick();
		android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) launcher.findViewById(R.id.main_ll_mPlayView);
		for (int i = 0; i < 20; i++) {
			// the drawer slides in on drawn frames; computeScroll is what each frame runs
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			drawer.computeScroll();
		}
		StringBuilder text = new StringBuilder();
		collectText(launcher.findViewById(R.id.main_ll_left), text);
		System.out.println("[drawer]" + text);
		launcher.findViewById(R.id.setting_ll_aboutUs).performClick();
		start(shadowOf(launcher).getNextStartedActivity());
		StubServer.stop();
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The component's class name is resolved by reflection, so any activity the app starts can
		// be built; the intent must name a component.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(activity);
		return activity;
	}

	private static void print(Activity activity) {
		StringBuilder text = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), text);
		System.out.println("[" + activity.getClass().getSimpleName() + "]" + text);
	}

	private static void collectText(View view, StringBuilder text) {
		// A view that is not VISIBLE is skipped along with its children, so hidden and gone views
		// add no text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each nonempty TextView adds its own line, and buttons are TextViews too, so their labels
		// appear.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}
}
