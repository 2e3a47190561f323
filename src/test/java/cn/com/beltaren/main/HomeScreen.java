package cn.com.beltaren.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.model.AudioItem;
import server.StubServer;

/** The home screen as the app starts it, with downloaded tracks in Audio4.db and their files. */
public class HomeScreen {
	public NewMainActivity activity;
	MainFragment fragment;
	public MusicService service;

	/** Writes the tracks (type 3, a small WAV file each), logs in (Member.logIn), starts the launcher and MusicService. */
	public static HomeScreen start(String... titles) throws IOException {
		Context ctx = RuntimeEnvironment.getApplication();
		AppConfig.serviceUrl = StubServer.start();
		// a fresh process: nothing played yet
		MusicUtil.isPaused = false;
		MusicService.playState = MusicUtil.STATE_STOP;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
		new File(AppMusicState.musicDir).mkdirs();
		List<AudioItem> items = new ArrayList<AudioItem>();
		for (int i = 0; i < titles.length; i++) {
			AudioItem item = new AudioItem();
			item.setAudioId(100 + i);
			item.setMixId(200 + i);
			item.setName(titles[i]);
			item.setType(3);
			item.setStatus(3);
			item.setLocalId("");
			item.setMemberId("7");
			item.setAuthor("");
			item.setUrl("http://127.0.0.1/track" + i + ".wav");
			item.setPath("track" + i + ".wav");
			item.setIcon(writeCover(ctx, i));
			writeWav(new File(AppMusicState.musicDir + "track" + i + ".wav"));
			items.add(item);
		}
		new MedixMusicIfcImpl(ctx).saveAll(items);
		// signed in on the login screen: the account and its family
		try {
			Member.logIn(ctx, "lin@example.com", "Lin");
		} catch (Exception e) {
			throw new IOException(e);
		}

		MainStart.asReturningUser(ctx);
		HomeScreen home = new HomeScreen();
		home.activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		Intent started;
		while ((started = shadowOf(home.activity).getNextStartedService()) != null
				&& !MusicService.class.getName().equals(started.getComponent().getClassName())) {
		}
		home.service = Robolectric.buildService(MusicService.class, started).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		home.fragment = (MainFragment) home.activity.getSupportFragmentManager()
				.findFragmentById(R.id.id_framelayout2);
		return home;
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
		View child = ((android.view.ViewGroup) view(R.id.main_myhis_lis)).getChildAt(index);
		int[] at = new int[2];
		child.getLocationOnScreen(at);
		float x = at[0] + child.getWidth() / 2f, y = at[1] + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View list = view(R.id.main_myhis_lis);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets image loading threads finish, then runs what they posted. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			idle();
		}
	}

	private static String writeCover(Context ctx, int i) throws IOException {
		File file = new File(ctx.getCacheDir(), "cover" + i + ".png");
		Bitmap bitmap = Bitmap.createBitmap(20 + 10 * i, 20 + 10 * i, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return "file://" + file.getAbsolutePath();
	}

	/** 0.1 s of 8 kHz mono 16-bit silence. */
	private static void writeWav(File file) throws IOException {
		int data = 1600;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
		b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
				.putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(data);
		FileOutputStream out = new FileOutputStream(file);
		out.write(b.array());
		out.close();
	}
}
