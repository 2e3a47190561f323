/*
 * Robolectric test of the home screen's sleep timer. Picking a row in its popup starts a countdown
 * on the play-time label. When the countdown runs out, the music service stops and its static
 * player is released to null. The list has five rows: row 0 is fifteen minutes and row 4 is no
 * limit, which puts "No limit" back on the label.
 */
package cn.com.beltaren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	@After
	public void tearDown() {
		HomeScreen.stop();
	}

	/** Opens the timer popup from the home screen and picks the row at position. */
	private static void pick(HomeScreen home, int position) {
		home.click(R.id.main_rl_time);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.dialog_time_listview);
		assertEquals(5, list.getAdapter().getCount());
		// The row's view is built through the adapter so performItemClick gets a real child.
		// Idling then lets the pick close the popup.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		HomeScreen.idle();
		assertFalse(popup.isShowing());
	}

	@Test
	public void fifteenMinutesCountsDownAndStopsTheMusic() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		TextView time = (TextView) home.view(R.id.main_play_time);
		home.tapCarousel(0);
		assertEquals(MusicUtil.STATE_PLAY, MusicService.playState);

		pick(home, 0);
		// The label shows minutes:seconds, one second under the chosen 15:00 once the pick has
		// idled.
		assertEquals("14:59", time.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// Sixty seconds of looper time takes exactly one minute off, and the music keeps playing
		// meanwhile.
		assertEquals("13:59", time.getText().toString());
		assertTrue(MusicService.musicPlayer.isPlaying());

		// Fifteen more minutes runs past the end, so the label rests at 00:00 instead of going
		// negative.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals("00:00", time.getText().toString());
		assertEquals(MusicUtil.STATE_STOP, MusicService.playState);
		assertNull(MusicService.musicPlayer);

		pick(home, 4);
		assertEquals("No limit", time.getText().toString());
	}
}
