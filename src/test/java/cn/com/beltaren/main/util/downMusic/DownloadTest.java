/*
 * Takes a bought mix from purchase to a playable download against the stub server. The member buys
 * mix 1, the running download service is registered as the answer to the main activity's bind, and
 * the main screen's sync fills the audio table with the mix's url. The test then queues the item
 * on the service, records the download broadcasts, and polls the DAO until the count for audio 101
 * reaches 3.
 */
package cn.com.beltaren.main.util.downMusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;
import server.Media;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Test
	public void queuedTrackDownloadsFromServerAndBecomesDone() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// a member who bought the free mix "Rain at night" (the details page's call)
		Member.logIn(app, "down@example.com", "Down");
		final List<Integer> bought = new ArrayList<Integer>();
		// The purchase replies on a main-looper handler, so its message is only delivered when the
		// loop below idles that looper.
		new BbsServiceJsonUtil().buyFeaturedAudio(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				bought.add(msg.what);
			}
		}, 1);
		// Waits at most 50 rounds of 100 ms, about five seconds: sleeping gives the background
		// request time to answer, and idling runs its posted reply.
		for (int i = 0; i < 50 && bought.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Collections.singletonList(6014), bought);
		// the system's side of bindService: hand the activity the running service's binder
		MyAudioDownService service = Robolectric.setupService(MyAudioDownService.class);
		Intent bind = new Intent(app, MyAudioDownService.class);
		// Without this, Robolectric's bindService has no binder to return, and
		// AppMusicState.downService would not be this service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
		// running, not drawn: the carousel's row layout is the home screen's part
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(NewMainActivity.class).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(service, AppMusicState.downService);

		// the main screen's sync puts the member's mixes in audio_featured, their urls from the server
		MedixMusicDao dao = new MedixMusicIfcImpl(app);
		// Both conditions are needed, because a row can exist before its url is filled in.
		for (int i = 0; i < 50 && (dao.loadAll().isEmpty() || dao.loadAll().get(0).getUrl() == null); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AudioItem item = dao.loadAll().get(0);
		assertEquals(101, item.getAudioId());
		assertEquals(Media.urlOf("rain.wav"), item.getUrl());

		final List<Integer> states = new ArrayList<Integer>();
		// The receiver is registered before addDownload so no broadcast of the download is missed;
		// a missing "what" extra is recorded as -1.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra("what", -1));
			}
		}, new IntentFilter(AppMusicState.ACTION_DOWNLOAD));

		AppMusicState.downService.addDownload(item, 0);
		// Allows up to about ten seconds, twice the earlier waits, because the whole file must be
		// fetched and written.
		for (int i = 0; i < 100 && dao.getAudioIdCount(101) != 3; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs what was posted after the count changed, such as the last broadcast
		// and the list reload, before the assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, dao.getAudioIdCount(101));
		assertTrue(states.toString(), states.contains(0) && states.contains(2));
		assertTrue(AppMusicState.finishedMap.get(item.getId()));
		assertArrayEquals(Media.bytesOf("rain.wav"),
				Files.readAllBytes(new File(DownloadHttpTool.DOWNLOAD_DIR, "rain.wav").toPath()));
		// the main screen reloads the list the player reads (2035): the track is now playable
		assertEquals(3, AppMusicState.audioList.get(0).getStatus());
		assertEquals(1, AppMusicState.playList.size());
		assertEquals(101, AppMusicState.playList.get(0).getAudioId());
		StubServer.stop();
	}
}
