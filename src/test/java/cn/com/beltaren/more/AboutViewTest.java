/*
 * Checks the about screen reached from the main screen's drawer, against a local stub server. A
 * returning user is marked so NewMainActivity can set up, the drawer row is clicked, and recorded
 * start intents are drained until the one for AboutViewActivity. That intent builds the about
 * screen, where the link rows, the web link, the call dialog and the title bar's back word are
 * checked. The main screen's controller is destroyed at the end, and the @After hook stops the
 * server and forces garbage collection.
 */
package cn.com.beltaren.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import server.StubServer;

/** About us from the drawer: only the web and phone rows; the call dialog's OK asks to call the service line. */
@RunWith(RobolectricTestRunner.class)
public class AboutViewTest {

	/**
	 * Runs after every test, pass or fail, so the stub server is stopped and destroyed activities
	 * get a chance to be collected before the next test.
	 */
	@After
	public void stopServer() throws InterruptedException {
		StubServer.stop();
		collect();
	}

	@Test
	public void openFromTheDrawerAndAskToCall() throws Exception {
		// The service URL is set to the stub server's address before the main activity is built,
		// so anything it requests goes to the stub.
		AppConfig.serviceUrl = StubServer.start();
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity main = controller.get();
		// Idling the main looper runs work posted during setup before the drawer row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.setting_ll_aboutUs).performClick();
		// Setup and the click can record several start intents; the loop drops them until the
		// about screen's intent, and ends at null if none matches, which assertNotNull then
		// reports.
		Intent opened;
		do {
			opened = shadowOf(main).getNextStartedActivity();
		} while (opened != null && !AboutViewActivity.class.getName().equals(opened.getComponent().getClassName()));
		assertNotNull(opened);

		AboutViewActivity about = Robolectric.buildActivity(AboutViewActivity.class, opened).setup().get();
		assertEquals("About us", ((TextView) about.findViewById(R.id.title_tv)).getText().toString());
		LinearLayout links = (LinearLayout) about.findViewById(R.id.about_linear);
		// Of the five children, only indexes 1, 3 and 4 are pinned by id: the web row, the phone
		// row and the bottom line.
		assertEquals(5, links.getChildCount());
		assertEquals(R.id.about_web, links.getChildAt(1).getId());
		assertEquals(R.id.about_telephone, links.getChildAt(3).getId());
		assertEquals(R.id.about_line_bottom, links.getChildAt(4).getId());
		assertEquals("Follow us on WeChat: demo_account",
				((TextView) about.findViewById(R.id.about_wx_qrcode_title)).getText().toString());

		about.findViewById(R.id.about_web).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example/", web.getDataString());

		// the call is only asked for: the intent is recorded, nothing dials
		about.findViewById(R.id.about_telephone).performClick();
		// getLatestDialog returns the dialog the phone click showed; find searches its decor view
		// for the button whose text is exactly OK.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), "OK").performClick();
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-555-0100", call.getDataString());

		// the title bar's words: Back over the shown back button, which a tap on the word still
		// reaches; the hidden right button's word is hidden too
		View back = about.findViewById(R.id.title_ib_left);
		TextView backWord = wordOf(back);
		assertEquals(View.VISIBLE, backWord.getVisibility());
		assertEquals("Back", backWord.getText().toString());
		assertEquals(View.GONE, wordOf(about.findViewById(R.id.title_ib_right)).getVisibility());
		int[] at = new int[2];
		backWord.getLocationInWindow(at);
		// The centre of the label in window coordinates; a down and an up there, sent through the
		// decor view, reach whichever view handles that point, which must end up finishing the
		// activity.
		float x = at[0] + backWord.getWidth() / 2f, y = at[1] + backWord.getHeight() / 2f;
		View window = about.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Idling lets the click posted by the touch up run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(about.isFinishing());
		// the closed main screen's handlers stay registered with MessageCenter until collected
		controller.pause().stop().destroy();
	}

	/**
	 * Three rounds of System.gc with a short sleep, since gc is only a request; nothing checks
	 * what was reclaimed.
	 */
	private static void collect() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			System.gc();
			Thread.sleep(50);
		}
	}

	/**
	 * Returns the sibling whose labelFor equals the button's id, or null when there is none; the
	 * button's parent must be a ViewGroup or the cast fails.
	 */
	private static TextView wordOf(View button) {
		ViewGroup parent = (ViewGroup) button.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).getLabelFor() == button.getId()) {
				return (TextView) parent.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals text exactly;
	 * returns null when no Button matches.
	 */
	private static Button find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
