/*
 * Brings the app to its main screen in a known state for tests: stub server running, a signed-in
 * member with gold, MusicService created, and chosen catalogue mixes downloaded through the same
 * screens a member uses. Robolectric neither runs started services nor answers bindService itself,
 * so start builds the services and registers the binder by hand. It then waits on real time plus
 * the main looper, because network and download work runs on the app's own threads. The instance
 * keeps controller, activity, fragment and service for tests to tap and inspect, and stop must run
 * after each test.
 */
package cn.com.beltaren.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.main.model.MyAudioDetailsActivity;
import cn.com.beltaren.main.model.MyAudioMainActivity;
import cn.com.beltaren.main.model2.MusicItem;
import cn.com.beltaren.main.util.downMusic.MyAudioDownService;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.model.AudioItem;
import server.Featured;
import server.StubServer;

/** The home screen as the app starts it, with catalogue mixes bought and downloaded through My audio. */
public class HomeScreen {
	public ActivityController<NewMainActivity> screen;
	public NewMainActivity activity;
	/**
	 * The fragment in id_framelayout2; view, click and tapCarousel look up ids only inside its
	 * view, so they need start to have set it.
	 */
	MainFragment fragment;
	public MusicService service;

	/**
	 * Signs in at the stub, starts the launcher (the download service bound) and MusicService, then
	 * downloads the named catalogue mixes as a member does: My audio, the mix's row, its details
	 * page, download (paid with gold when it has a price).
	 */
	public static HomeScreen start(String... titles) throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		AppConfig.serviceUrl = StubServer.start();
		// a fresh process: nothing played yet
		MusicUtil.isPaused = false;
		MusicService.playState = MusicUtil.STATE_STOP;
		// Every media source reports a 60000 ms duration and no preparation delay, so the shadow
		// player can prepare and play any track the app opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
		// signed in at the stub, as a password login leaves it
		Member member = Member.logIn(ctx, "home@example.com", "Lin");
		// gold for a priced mix, as earlier tasks would have left it
		Featured.setGold(member.id, 100);

		MainStart.asReturningUser(ctx);
		// the system's side of bindService: the launcher gets the running download service
		MyAudioDownService down = Robolectric.setupService(MyAudioDownService.class);
		Intent bind = new Intent(ctx, MyAudioDownService.class);
		// Registers the running service's binder for this component, so the launcher's bindService
		// call is answered with the already created download service.
		shadowOf(ctx).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), down.onBind(bind));
		HomeScreen home = new HomeScreen();
		home.screen = Robolectric.buildActivity(NewMainActivity.class).setup();
		home.activity = home.screen.get();
		Intent started;
		// The loop body is empty because the condition both takes and tests each started-service
		// intent, skipping every one that is not MusicService.
		while ((started = shadowOf(home.activity).getNextStartedService()) != null
				&& !MusicService.class.getName().equals(started.getComponent().getClassName())) {
		}
		// Built from the intent the activity sent, so onCreate sees the app's own extras; only
		// create runs, not onStartCommand.
		home.service = Robolectric.buildService(MusicService.class, started).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		home.fragment = (MainFragment) home.activity.getSupportFragmentManager()
				.findFragmentById(R.id.id_framelayout2);
		waitAndIdle(1500); // the main screen signs in at the stub and takes the member's gold
		if (titles.length > 0) {
			ActivityController<MyAudioMainActivity> audio = home.openMyAudio();
			for (String title : titles) {
				download(audio, title);
			}
			audio.pause().stop().destroy();
		}
		return home;
	}

	/** The main screen's "more" button: My audio, with its catalogue loaded. */
	public ActivityController<MyAudioMainActivity> openMyAudio() throws InterruptedException {
		activity.findViewById(R.id.main_iv_more).performClick();
		Intent next;
		// Same draining as for MusicService: started activities other than My audio are skipped.
		while (!MyAudioMainActivity.class.getName().equals((next = shadowOf(activity).getNextStartedActivity()).getComponent().getClassName())) {
		}
		// The caller owns this new controller and must pause, stop and destroy it, as start does.
		ActivityController<MyAudioMainActivity> audio = Robolectric.buildActivity(MyAudioMainActivity.class, next).setup();
		waitAndIdle(1500);
		return audio;
	}

	/** Taps the mix's row in My audio's catalogue, downloads it on its details page and waits for its first track; back to My audio. */
	static void download(ActivityController<MyAudioMainActivity> screen, String title) throws InterruptedException {
		MyAudioMainActivity audio = screen.get();
		ListView list = (ListView) audio.findViewById(R.id.main_myaudio_listview);
		int row = 0;
		// Rows that are not a MusicItem are skipped; a title missing from the list makes getItem
		// run past the last row.
		while (!(list.getAdapter().getItem(row) instanceof MusicItem && title.equals(((MusicItem) list.getAdapter().getItem(row)).getTitle()))) {
			row++;
		}
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		// Pausing My audio mirrors the details page coming on top of it; the method resumes My
		// audio at the end.
		screen.pause();
		ActivityController<MyAudioDetailsActivity> details = Robolectric.buildActivity(MyAudioDetailsActivity.class,
				shadowOf(audio).getNextStartedActivity()).setup();
		waitAndIdle(1500);
		details.get().findViewById(R.id.thread_download).performClick();
		// Only a priced mix leaves a showing popup with the pay-and-download entry, and tapping it
		// spends the member's gold; otherwise nothing is tapped.
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (pay != null && pay.isShowing() && pay.getContentView().findViewById(R.id.tv_pop_pay_todown) != null) {
			pay.getContentView().findViewById(R.id.tv_pop_pay_todown).performClick();
		}
		MedixMusicIfcImpl dao = new MedixMusicIfcImpl(audio);
		// Polls up to 150 times at 100 ms each, about 15 seconds of real time, until the DAO shows
		// the mix as downloaded.
		for (int i = 0; i < 150 && !downloaded(dao, title); i++) {
			waitAndIdle(100);
		}
		if (!downloaded(dao, title)) {
			throw new AssertionError(title + ": no track downloaded");
		}
		details.pause().stop().destroy();
		screen.resume();
	}

	/** A row of the mix in Audio4.db is marked downloaded (status 3). */
	private static boolean downloaded(MedixMusicIfcImpl dao, String title) {
		// Reads every stored row on each poll; the mix counts as downloaded once any row with its
		// name has status 3.
		for (AudioItem item : dao.loadAll()) {
			if (title.equals(item.getName()) && item.getStatus() == 3) {
				return true;
			}
		}
		return false;
	}

	/** Lets the app's threads run, then the main looper's work that is due. */
	static void waitAndIdle(int millis) throws InterruptedException {
		// The sleep gives the app's background threads real time, and idleFor then moves the main
		// looper's clock by the same amount, running posted results and delayed callbacks due by
		// then.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void stop() {
		StubServer.stop();
	}

	View view(int id) {
		return fragment.getView().findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		idle();
	}

	/** A finger tap on a carousel entry (the list reports it after the double-tap timeout). */
	void tapCarousel(int index) {
		// The index counts attached children, not adapter positions; the tap is aimed at the
		// child's on-screen centre.
		View child = ((android.view.ViewGroup) view(R.id.main_myhis_lis)).getChildAt(index);
		int[] at = new int[2];
		child.getLocationOnScreen(at);
		float x = at[0] + child.getWidth() / 2f, y = at[1] + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View list = view(R.id.main_myhis_lis);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up 50 ms apart make one tap, and idling a full second moves the looper clock
		// past the list's double-tap timeout.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets image loading threads finish, then runs what they posted. */
	static void settle() throws InterruptedException {
		// Ten rounds of a 100 ms sleep plus a main-looper idle, about one second in all; work
		// posted by a thread that finishes later is not run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			idle();
		}
	}
}
