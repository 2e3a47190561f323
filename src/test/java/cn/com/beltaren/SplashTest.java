/*
 * Drives the NewLoadingADActivity splash screen under Robolectric in three cases. With no stored
 * ad, the default image shows and a real-time countdown closes the screen; the skip button closes
 * it at once. With a stored ad, the ad image shows and a tap opens ComWebActivity with the ad's
 * link. The ad case writes a PNG into the external ad directory and records it with UserData.setAd
 * before building the screen.
 */
package cn.com.beltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.vip.ComWebActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Sleeping lets real-time timers fire, and idling the main looper then runs what they posted.
	 */
	private static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutAdShowsDefaultImageTicksAndClosesItself() throws Exception {
		long start = System.currentTimeMillis();
		NewLoadingADActivity splash = Robolectric.buildActivity(NewLoadingADActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_iv_ll).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.loading_view_ll).getVisibility());
		// The screen handles Back itself and returns true, instead of passing the key on.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// The countdown runs on a real timer: one tick a second, closing at the third.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			waitAndIdle(100);
		}
		assertTrue(splash.isFinishing());
		// At least 3000 ms must have passed, which shows that the close waited for the ticks.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(3, splash.countdown);
		assertTrue(splash.progressBar.getProgress() >= 2);
		assertEquals(R.anim.exitalpha, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void skipClosesAtOnce() {
		NewLoadingADActivity splash = Robolectric.buildActivity(NewLoadingADActivity.class).setup().get();
		splash.findViewById(R.id.load_skip).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void storedAdShowsAndOpensItsPage() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), AppConfig.AD_DIR);
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(new File(dir, "ad1.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		UserData.setAd(context, "ad1.png", "http://127.0.0.1:1/ad", 1);

		NewLoadingADActivity splash = Robolectric.buildActivity(NewLoadingADActivity.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.loading_iv_ll).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_view_ll).getVisibility());

		splash.findViewById(R.id.loading_view_ll).performClick();
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(ComWebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/ad", opened.getStringExtra("URL"));
	}
}
