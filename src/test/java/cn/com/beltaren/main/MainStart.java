/*
 * Helpers that bring the main screen up as a returning user, so tests skip the first-run guide and
 * both coach marks. drawerRow points AppConfig.serviceUrl at a freshly started StubServer, stores
 * the returning-user state, builds and idles NewMainActivity, and throws away the splash launch.
 * It then clicks the row and takes the next started activity. The order matters: the URL and
 * preferences must be set before setup() runs the activity's lifecycle, and the splash must be
 * consumed before the click.
 */
package cn.com.beltaren.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.GuideFragment;
import cn.com.beltaren.util.data.UserData;
import server.StubServer;

/** The main screen as a returning user starts it. */
public final class MainStart {

	/** Stores what a first start leaves: this version's guide seen, both coach marks closed. */
	public static void asReturningUser(Context context) {
		UserData.setVersionCode(context, new GuideFragment().getVersionCode(context));
		UserData.setMaskShown(context, false);
		UserData.setMonitorMaskShown(context, false);
	}

	/** Starts the main screen against the stub server, taps a drawer row and closes it again; returns what the row started. */
	public static Intent drawerRow(int row) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// The URL is a static field read by the app. It is set before setup() so anything the
		// screen requests while starting already goes to this stub.
		AppConfig.serviceUrl = StubServer.start();
		asReturningUser(context);
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		// Runs the work posted during startup, so the splash launch is queued before it is
		// discarded below.
		shadowOf(Looper.getMainLooper()).idle();
		// Popping this launch means the read after the click returns only what the row started.
		shadowOf(controller.get()).getNextStartedActivity(); // the splash
		controller.get().findViewById(row).performClick();
		// Null when the row starts no activity; the caller gets that null.
		Intent opened = shadowOf(controller.get()).getNextStartedActivity();
		// Takes the activity through to destroy before the stub stops, so no screen from this call
		// is left running into the caller's next build.
		controller.pause().stop().destroy();
		StubServer.stop();
		return opened;
	}
}
