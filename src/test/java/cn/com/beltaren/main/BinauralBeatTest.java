/*
 * Checks the binaural beat picker on the main screen after a downloaded mix is played from the
 * carousel. The play-type button opens a popup list of five beats. Picking one starts
 * MusicService's bbt player at half volume and names the button after it. Dragging that row's seek
 * bar sets both the player volume and the bar. The explanation icon starts BBTExplainActivity.
 * HomeScreen builds the app state and stub server, and tearDown stops the stub.
 */
package cn.com.beltaren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.mix.BBTExplainActivity;

@RunWith(RobolectricTestRunner.class)
public class BinauralBeatTest {

	@After
	public void tearDown() {
		HomeScreen.stop();
	}

	@Test
	public void pickABeatSetItsVolumeAndOpenTheExplanation() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		home.tapCarousel(0);

		home.click(R.id.main_play_type);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		ListView list = (ListView) content.findViewById(R.id.dialog_bbt_listview);
		assertEquals(5, list.getAdapter().getCount());
		// performItemClick needs a row view; getView with a null convertView builds a fresh one
		// for position 1, which is enough for the list's click listener.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		HomeScreen.idle();
		assertTrue(MusicService.bbtPlayer.isPlaying());
		assertEquals(0.5f, MusicService.bbtPlayer.getVolume(), 0.001f);
		String name = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mix_textname)).getText().toString();
		assertEquals(name, ((TextView) home.view(R.id.main_play_type)).getText().toString());

		// drag the chosen row's volume bar to 80
		View row = list.getAdapter().getView(1, null, list);
		SeekBar bar = (SeekBar) row.findViewById(R.id.mixing_seekbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Calls the app's own listener in the order a touch drag produces: start, change with
		// fromUser true, then stop, because the test cannot drag the bar by finger.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(80);
		drag.onProgressChanged(bar, 80, true);
		drag.onStopTrackingTouch(bar);
		// Progress 80 on the bar gives volume 0.8 on the player.
		assertEquals(0.8f, MusicService.bbtPlayer.getVolume(), 0.001f);
		// A freshly built row must also show 80, so the chosen level has to be kept in the
		// adapter's data, not only in the old row view.
		SeekBar shown = (SeekBar) list.getAdapter().getView(1, null, list).findViewById(R.id.mixing_seekbar);
		assertEquals(80, shown.getProgress());

		content.findViewById(R.id.iv_bbtexplain).performClick();
		Intent opened;
		// Earlier steps also started activities, so started intents are drained until the
		// explanation's one turns up; null means it was never started, and assertNotNull reports
		// that.
		do {
			opened = shadowOf(home.activity).getNextStartedActivity();
		} while (opened != null && !BBTExplainActivity.class.getName().equals(opened.getComponent().getClassName()));
		assertNotNull(opened);
	}
}
