package cn.com.beltaren.main.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.umeng.socialize.UMShareAPI;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.util.downMusic.DownloadHttpTool;
import cn.com.beltaren.main.util.downMusic.MyAudioDownService;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.AudioItem;
import server.Featured;
import server.Media;
import server.StubServer;

/** A featured mix's details from the catalogue: info, preview, buying it with gold, its share link. */
@RunWith(RobolectricTestRunner.class)
public class MixDetailsTest {

	@Before
	public void start() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_000, 0));
	}

	@After
	public void stop() throws Exception {
		FeaturedCatalogueTest.waitAndIdle(1000);
		UserData.logout(RuntimeEnvironment.getApplication());
		StubServer.stop();
	}

	@Test
	public void previewBuyWithGoldDownloadAndShare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Member m = Member.logIn(app, "mix@example.com", "Mix");
		Featured.setGold(m.id, 25);
		// the system's side of bindService: the main screen gets the running download service
		MyAudioDownService service = Robolectric.setupService(MyAudioDownService.class);
		Intent bind = new Intent(app, MyAudioDownService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		FeaturedCatalogueTest.waitAndIdle(1500); // the main screen signs in (+gold) and syncs the member's gold
		int gold = Featured.goldOf(m.id);
		shadowOf(main).getNextStartedActivity(); // the splash
		main.findViewById(R.id.main_iv_more).performClick();
		MyAudioMainActivity audio = Robolectric.buildActivity(MyAudioMainActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		FeaturedCatalogueTest.waitAndIdle(1500);

		// Tap "Deep forest" (20 gold) in the list.
		ListView list = audio.mainListView;
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		Intent next = shadowOf(audio).getNextStartedActivity();
		assertEquals(MyAudioDetailsActivity.class.getName(), next.getComponent().getClassName());
		MyAudioDetailsActivity details = Robolectric.buildActivity(MyAudioDetailsActivity.class, next).setup().get();
		FeaturedCatalogueTest.waitAndIdle(1500);
		assertEquals("Deep forest", ((TextView) details.findViewById(R.id.detail_audio_title)).getText().toString());
		assertEquals("Lan", ((TextView) details.findViewById(R.id.detail__audio_autor)).getText().toString());
		assertEquals(20, details.mixData.getViewCount());
		assertEquals(502, details.thread.getThreadId()); // the mix's thread, there from the start
		assertFalse(details.findViewById(R.id.thread_download).isSelected()); // not bought

		// Preview: the mix's first track plays.
		details.findViewById(R.id.btn_play_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(details.isPlaying && details.audioPlayer.isPlaying());

		// Download: the pay popup shows price and gold; pay buys it (6014) and its track downloads.
		details.findViewById(R.id.thread_download).performClick();
		PopupWindow pay = shadowOf(app).getLatestPopupWindow();
		assertEquals("Price: 20 gold", ((TextView) pay.getContentView().findViewById(R.id.tv_down_pay_gold_tip)).getText().toString());
		assertEquals("Your gold: " + gold + " gold", ((TextView) pay.getContentView().findViewById(R.id.tv_down_user_gold_tip)).getText().toString());
		pay.getContentView().findViewById(R.id.tv_pop_pay_todown).performClick();
		File track = new File(DownloadHttpTool.DOWNLOAD_DIR, "forest.wav");
		MedixMusicIfcImpl dao = new MedixMusicIfcImpl(app);
		for (int i = 0; i < 100 && dao.getAudioIdCount(103) != 3; i++) {
			FeaturedCatalogueTest.waitAndIdle(100);
		}
		assertEquals(gold - 20, Featured.goldOf(m.id));
		assertTrue(details.findViewById(R.id.thread_download).isSelected());
		assertArrayEquals(Media.bytesOf("forest.wav"), Files.readAllBytes(track.toPath()));
		// its track counts as downloaded (status 3)
		assertEquals(3, dao.getAudioIdCount(103));
		// The sync after the purchase brings the bought mix into the member's mixes, its track with the server's address.
		boolean joined = false;
		for (AudioItem item : dao.loadAll()) {
			joined |= item.getAudioId() == 103 && Media.urlOf("forest.wav").equals(item.getUrl());
		}
		assertTrue(joined);

		// Share: the mix's link from the server.
		details.findViewById(R.id.thread_share).performClick();
		FeaturedCatalogueTest.waitAndIdle(1000);
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.share_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getText().toString().endsWith("/share/mix/2"));
		// Weibo gets the mix's words with its link, the same at each share.
		share.getContentView().findViewById(R.id.share_sina).performClick();
		share.getContentView().findViewById(R.id.share_sina).performClick();
		int shares = UMShareAPI.shares.size();
		assertEquals(UMShareAPI.shares.get(shares - 2).getText(), UMShareAPI.shares.get(shares - 1).getText());
	}
}
