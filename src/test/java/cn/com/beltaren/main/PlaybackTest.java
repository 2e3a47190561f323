/*
 * Robolectric test of the home screen's player. A carousel tap, the play/pause button and
 * next/previous each broadcast a control intent with the track name to the music service. The
 * service updates its static play state and swaps its static AudioPlayer. The test reads the
 * latest such broadcast, those statics, and the screen's title and cover, telling the catalogue's
 * two covers apart by bitmap width.
 */
package cn.com.beltaren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garberia.audio.AudioPlayer;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@After
	public void tearDown() {
		HomeScreen.stop();
	}

	/**
	 * Walks the application's broadcasts from newest back, so the latest action's control wins.
	 * Returns null if no music-service broadcast was sent.
	 */
	private static Intent lastControl() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (MusicUtil.MUSIC_SERVICE_ACTION.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** The home screen's cover of the playing mix, as loaded from the stub's catalogue. */
	private static int coverWidth(HomeScreen home) {
		// Covers are told apart by width: 20 px for the first mix and 30 px for the second, as
		// asserted below.
		return ((BitmapDrawable) ((ImageView) home.view(R.id.main_playavatar)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void carouselPlaysPausesAndSwitchesDownloadedTracks() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night", "Deep forest");
		assertEquals(View.VISIBLE, home.view(R.id.main_myhis_lis).getVisibility());
		assertEquals(View.GONE, home.view(R.id.main_ll_tip).getVisibility());
		TextView title = (TextView) home.view(R.id.tv_music_title);

		home.tapCarousel(0);
		HomeScreen.settle();
		// The control codes are 1 for play and 2 for pause, and the default 0 matches neither.
		assertEquals(1, lastControl().getIntExtra("control", 0));
		assertEquals("rain.wav", lastControl().getStringExtra("musicName"));
		assertEquals(MusicUtil.STATE_PLAY, MusicService.playState);
		AudioPlayer first = MusicService.musicPlayer;
		assertTrue(first.isPlaying());
		assertEquals("Rain at night", title.getText().toString());
		assertEquals(20, coverWidth(home));

		home.click(R.id.main_play_pause);
		assertEquals(2, lastControl().getIntExtra("control", 0));
		assertEquals(MusicUtil.STATE_PAUSE, MusicService.playState);
		assertTrue(first.isPaused());

		home.click(R.id.btn_next);
		HomeScreen.settle();
		assertEquals("forest.wav", lastControl().getStringExtra("musicName"));
		// Switching tracks builds a new player instead of reusing the paused one.
		assertNotSame(first, MusicService.musicPlayer);
		assertTrue(MusicService.musicPlayer.isPlaying());
		assertEquals("Deep forest", title.getText().toString());
		assertEquals(30, coverWidth(home));

		home.click(R.id.btn_previous);
		HomeScreen.settle();
		assertEquals("rain.wav", lastControl().getStringExtra("musicName"));
		assertNotNull(MusicService.musicPlayer);
		assertTrue(MusicService.musicPlayer.isPlaying());
		assertEquals("Rain at night", title.getText().toString());
		assertEquals(20, coverWidth(home));
	}
}
