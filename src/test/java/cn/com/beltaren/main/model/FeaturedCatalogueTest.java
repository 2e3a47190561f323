/*
 * Robolectric tests that drive the app's screens against a stub server: the featured catalogue
 * opened from the main screen's more button, the My audio list of downloaded tracks with its edit
 * screen, and a track played from My audio as the main screen then shows it. Each test signs a
 * member in, directly or through HomeScreen.start, and builds each next activity from the intent
 * the previous screen started. Background network work is let through by real sleeps followed by
 * idling the main looper. After each test the MessageCenter handler sets, the AppMusicState
 * statics and the stored login are reset so the next test starts clean. The other test classes
 * also use waitAndIdle.
 */
package cn.com.beltaren.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.HomeScreen;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.model2.MusicItem;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.util.dao.ifcImpl.MixAudioSyncIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.MixAudioEntity;
import server.StubServer;

/** The featured catalogue from the main screen's "more" button: classes, all, ranking, by class. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedCatalogueTest {

	@Before
	public void start() throws Exception {
		// Each test gets its own stub, and the app's static service URL must point at it before
		// any login or screen is built.
		AppConfig.serviceUrl = StubServer.start();
	}

	/**
	 * The My audio screen built by the running test.
	 */
	private MyAudioMainActivity audio;

	@After
	public void stop() throws Exception {
		// Let the main screen's sync (started at login) finish against this test's server.
		waitAndIdle(3000);
		// The process ends here: this run's screens leave the message centre, the shared state is fresh again.
		for (String name : new String[] { "handlers", "playHandlers" }) {
			// The two handler sets are private fields, so they are reached by reflection by name;
			// a renamed field makes getDeclaredField throw and fails every test here.
			java.lang.reflect.Field field = MessageCenter.class.getDeclaredField(name);
			field.setAccessible(true);
			java.util.Set<?> set = (java.util.Set<?>) field.get(MessageCenter.getInstance(RuntimeEnvironment.getApplication()));
			// The set is cleared while holding its own monitor, so any code that synchronizes on
			// the same set does not see it half cleared.
			synchronized (set) {
				set.clear();
			}
		}
		// Puts the playback statics back to a start state: no current track, first page, an empty
		// list, a reload pending and no play state to restore.
		AppMusicState.currentIndex = -1;
		AppMusicState.pageOffset = 0;
		AppMusicState.myMusicList = new java.util.ArrayList<cn.com.beltaren.util.model.AudioItem>();
		AppMusicState.needReload = true;
		AppMusicState.needRestorePlayState = false;
		// Logout and stopping the stub come after the sync wait above, so that sync does not run
		// against a server that is already gone.
		UserData.logout(RuntimeEnvironment.getApplication());
		StubServer.stop();
	}

	/**
	 * Sleeps on the test thread so background threads such as network calls and downloads can
	 * progress, then runs main-looper work due within 600 ms of scheduler time. For example,
	 * waitAndIdle(1500) gives 1.5 s of real time, then delivers the callbacks and delayed messages
	 * posted in that time.
	 */
	static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/**
	 * Appends each title of the screen's musicList followed by ';', so two items give "Rain at
	 * night;Deep forest;" and one assertion checks both order and contents; an item that is not a
	 * MusicItem fails the cast.
	 */
	private static String titles(MyAudioMainActivity a) {
		StringBuilder b = new StringBuilder();
		for (Object item : a.musicList) {
			b.append(((MusicItem) item).getTitle()).append(';');
		}
		return b.toString();
	}

	/**
	 * Measures and lays out the whole window at exactly 1080x1920, because otherwise the views
	 * have no size, the lists create no child rows and there are no screen positions to tap; tests
	 * call it again after the data changes.
	 */
	private static void layOut(android.app.Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	private static void pickCategory(MyAudioMainActivity a, int position) throws InterruptedException {
		layOut(a);
		// A tap on the class's cell (the list finds it by its place on screen).
		View cell = a.horizontalListView.getChildAt(position);
		int[] at = new int[2];
		cell.getLocationOnScreen(at);
		// The tap point is the centre of the cell, in the same screen coordinates the list uses to
		// find which cell was hit.
		float x = at[0] + cell.getWidth() / 2f;
		float y = at[1] + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later at the same point is a short tap, not a long press or
		// a scroll.
		a.horizontalListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.horizontalListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the work the tap posted first, then waits for the chosen class's request to the
		// stub to answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		waitAndIdle(1500);
	}

	@Test
	public void browseAllRankingAndByClass() throws Exception {
		// Signs in through the real login screen, since the main screen reads the stored member.
		Member.logIn(RuntimeEnvironment.getApplication(), "cat@example.com", "Cat");
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).getNextStartedActivity(); // the splash
		// Robolectric does not start activities by itself, so the intent the more button started
		// is taken from the shadow and the screen is built from it.
		main.findViewById(R.id.main_iv_more).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyAudioMainActivity.class.getName(), next.getComponent().getClassName());

		audio = Robolectric.buildActivity(MyAudioMainActivity.class, next).setup().get();
		// Gives the catalogue's first requests time to answer from the stub.
		waitAndIdle(1500);
		// The music tab must show the right-hand catalogue panel.
		audio.findViewById(R.id.main_audio_music).performClick();
		assertEquals(View.VISIBLE, audio.findViewById(R.id.right_myaudio).getVisibility());

		// Classes: the two fixed entries, then the data file's classes by sequence.
		ListAdapter classes = audio.horizontalListView.getAdapter();
		assertEquals(4, classes.getCount());
		String[] names = { "All", "Ranking", "Nature", "Relax" };
		for (int i = 0; i < names.length; i++) {
			// Each cell is inflated fresh from the adapter, so this checks the adapter's data and
			// order, not what is on screen.
			TextView name = (TextView) classes.getView(i, null, audio.horizontalListView).findViewById(R.id.my_audio_text);
			assertEquals(names[i], name.getText().toString());
		}
		// All, in sequence order, shown in the list.
		assertEquals("Rain at night;Deep forest;", titles(audio));
		// The adapter's count matches musicList, so every loaded item is shown.
		assertEquals(2, audio.musicAdapter.getCount());
		// a row shows its class as its tag, and its cover (the stub's 20 px image) loads
		View row = audio.musicAdapter.getView(0, null, audio.horizontalListView);
		assertEquals("Nature", ((TextView) row.findViewById(R.id.tv_label_tip_1)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_label_tip_1).getVisibility());
		// The cover loads in the background; the wait lets it arrive and be set on the row's
		// ImageView before its width is read.
		waitAndIdle(1500);
		android.graphics.drawable.Drawable cover = ((android.widget.ImageView) row.findViewById(R.id.my_audio_bbs_iv)).getDrawable();
		assertEquals(20, ((android.graphics.drawable.BitmapDrawable) cover).getBitmap().getWidth());
		// laid out, the list's end asks for the next page; the server's empty page keeps the list
		layOut(audio);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitAndIdle(1500);
		// The same two titles: the empty next page added nothing and did not clear the list.
		assertEquals("Rain at night;Deep forest;", titles(audio));

		pickCategory(audio, 1); // ranking: most bought first
		assertEquals("Deep forest;Rain at night;", titles(audio));
		pickCategory(audio, 2); // class Nature
		assertEquals("Rain at night;", titles(audio));
	}

	@Test
	public void myAudioListsPlaysAndDeletesDownloadedTracks() throws Exception {
		// a free mix and one bought with gold, each downloaded from its details page (My audio was open before)
		HomeScreen home = HomeScreen.start("Rain at night", "Deep forest");
		// the second purchase's sync sent the first mix back: the app still keeps both, titled, for its next sync
		StringBuilder kept = new StringBuilder();
		// Reads the mixes stored on the device for the signed-in member, passing "0" as the second
		// argument; both titles in order show the first mix survived the second purchase's sync.
		for (MixAudioEntity mix : new MixAudioSyncIfcImpl(RuntimeEnvironment.getApplication())
				.queryMixAudios(UserData.getMemberId(RuntimeEnvironment.getApplication()), "0")) {
			kept.append(mix.getTitle()).append(';');
		}
		assertEquals("Rain at night;Deep forest;", kept.toString());
		// The returned controller lets the test pause and resume the screen later.
		ActivityController<MyAudioMainActivity> screen = home.openMyAudio();
		audio = screen.get();
		layOut(audio);
		// the mixes' tracks, without a restart: Rain at night has two (the first downloaded), Deep forest one
		ListView mine = (ListView) audio.findViewById(R.id.left_listview);
		// Three rows, two for the first mix's tracks and one for the second's, which exist only
		// because of layOut above.
		assertEquals(3, mine.getChildCount());
		assertEquals("Rain at night", ((TextView) mine.getChildAt(0).findViewById(R.id.myold_audio_title)).getText().toString());
		assertEquals("Deep forest", ((TextView) mine.getChildAt(2).findViewById(R.id.myold_audio_title)).getText().toString());
		// a downloaded track's title is white, the mix's second track (not downloaded) is not
		int white = audio.getResources().getColor(R.color.bgWhite);
		// Text colours are compared as resolved ints: the downloaded row equals bgWhite and the
		// other row must not.
		assertEquals(white, ((TextView) mine.getChildAt(0).findViewById(R.id.myold_audio_title)).getCurrentTextColor());
		assertFalse(white == ((TextView) mine.getChildAt(1).findViewById(R.id.myold_audio_title)).getCurrentTextColor());

		// a tap plays that track in the music service
		mine.performItemClick(mine.getChildAt(2), 2, 0);
		HomeScreen.idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent names the played track's file.
		assertEquals("forest.wav", sent.get(sent.size() - 1).getStringExtra("musicName"));
		assertTrue(home.service.musicPlayer.isPlaying());

		// edit: tick the first track, delete it; My audio lists the other two
		audio.findViewById(R.id.main_audio_edit).performClick();
		// The edit button starts the edit screen, which is built from that intent.
		MyAudioEditActivity edit = Robolectric.buildActivity(MyAudioEditActivity.class, shadowOf(audio).getNextStartedActivity()).setup().get();
		layOut(edit);
		ListView rows = (ListView) edit.findViewById(R.id.myaudio_edit_lisview);
		rows.getChildAt(0).findViewById(R.id.my_audio_edit_checkbox).performClick();
		edit.findViewById(R.id.ll_delete).performClick();
		android.view.ViewGroup dialog = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// The confirm dialog's buttons are found by their text and only the one matching btn_ok is
		// clicked; every touchable is cast to TextView, so any other kind of view fails the test.
		for (View button : dialog.getTouchables()) {
			if (edit.getString(R.string.btn_ok).equals(((TextView) button).getText().toString())) {
				button.performClick();
			}
		}
		HomeScreen.idle();
		// Deleting the ticked first track leaves the other two in the edit list.
		assertEquals(2, edit.adapter.getCount());
		layOut(edit);
		// After laying out again, the row that moved up is not ticked: the tick did not carry over
		// to it.
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.my_audio_edit_checkbox)).isChecked());
		edit.findViewById(R.id.tv_close).performClick();
		assertTrue(edit.isFinishing());
		waitAndIdle(1500); // the deletion's sync answers: the mix's deleted track stays deleted
		// Pausing and resuming My audio makes it read its list again, now without the deleted
		// track.
		screen.pause().resume();
		layOut(audio);
		assertEquals(2, mine.getChildCount());
		// The first remaining row is the track with audio id 102.
		assertEquals(102, ((cn.com.beltaren.util.model.AudioItem) mine.getAdapter().getItem(0)).getAudioId());
		assertEquals("Deep forest", ((TextView) mine.getChildAt(1).findViewById(R.id.myold_audio_title)).getText().toString());
	}

	@Test
	public void trackPlayedFromMyAudioShowsOnTheMainScreen() throws Exception {
		// One mix, Deep forest, is downloaded and the main screen is running with its play
		// service.
		HomeScreen home = HomeScreen.start("Deep forest");
		ActivityController<MyAudioMainActivity> screen = home.openMyAudio();
		audio = screen.get();
		layOut(audio);
		ListView mine = (ListView) audio.findViewById(R.id.left_listview);
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		HomeScreen.idle();
		assertTrue(home.service.musicPlayer.isPlaying());
		// back on the main screen: that track's title and its play/pause button
		screen.pause().stop();
		home.screen.pause().resume();
		HomeScreen.idle();
		assertEquals("Deep forest", ((TextView) home.activity.findViewById(R.id.tv_music_title)).getText().toString());
		ImageView button = (ImageView) home.activity.findViewById(R.id.main_play_pause);
		assertEquals(View.VISIBLE, button.getVisibility());
		// The button's image must come from home_pause, the icon shown while a track plays.
		assertEquals(R.drawable.home_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
		// back in My audio: a second tap on the playing row pauses it, a third plays it again
		home.screen.pause().stop();
		// Restarting and resuming brings My audio back with the same list view, so mine still
		// refers to it.
		screen.restart().resume();
		HomeScreen.idle();
		// A tap on the row that is already playing pauses it; the tap after that plays it again.
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		HomeScreen.idle();
		assertTrue(home.service.musicPlayer.isPaused());
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		HomeScreen.idle();
		assertTrue(home.service.musicPlayer.isPlaying());
	}
}
