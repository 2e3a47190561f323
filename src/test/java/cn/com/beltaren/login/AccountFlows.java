/*
 * Holds the static steps the login tests share. waitFor polls a condition while advancing the main
 * looper. started and next take the screen an activity launched and check its class. type and
 * click drive views, and call sends one service request through ApiClient. The class keeps no
 * state and cannot be instantiated; every step works on what is passed in.
 */
package cn.com.beltaren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import cn.com.beltaren.util.async.ApiClient;

/** Shared steps of the account tests: wait for the app's background calls, follow started screens. */
final class AccountFlows {

	private AccountFlows() {
	}

	/** Lets background threads and the main looper run until the condition holds (at most 10 s). */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of a real 100 ms sleep, which lets background threads progress, and 100
		// ms of looper time, which runs posted main-thread work. It returns quietly on timeout, so
		// callers assert the condition themselves afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Runs any main-thread work posted by the step that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the given one starts next (waiting for it), built and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/** The intent of the next screen started (waiting for it), which must be the expected one. */
	static Intent started(Activity from, Class<? extends Activity> expected) throws Exception {
		// peek waits without taking the intent; getNextStartedActivity then takes it, so a later
		// call sees the screen after this one.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(View v) {
		assertNotNull(v);
		v.performClick();
		// Runs the main-thread work the click posted before the caller inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject call(String method, Object... keyValues) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Arguments alternate name and value. An odd count throws ArrayIndexOutOfBoundsException,
		// a non-String name throws ClassCastException, and a repeated name keeps its last value.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(ApiClient.request(method, params));
	}
}
