/*
 * Robolectric tests for a night of monitoring, from the main screen's monitoring panel to the lock
 * screen and its alarm. HomeScreen opens the main screen with a mix; pressStart taps start on the
 * panel and returns the lock-screen (or login) intent; the lock screen asks for SensorService by
 * its action. runNight builds that service and sets SnoreMonitor's lastTime back two minutes,
 * which makes its first report due. The alarm tests fire the scheduled alarm from
 * ShadowAlarmManager, wait in startedLockScreen for the receiver to start the lock screen again,
 * and deliver that intent with newIntent. The tests share static state: the night id in
 * AppConfig.sleepResult, AlarmHelper's static player and the SnoreMonitor instance; tearDown
 * clears the first two.
 */
package cn.com.beltaren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.LockActivity_new;
import cn.com.beltaren.R;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.monitoring.MonitorChargeTips;
import cn.com.beltaren.monitoring.MonitorResultReportActivity;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.SleepSummary;
import cn.com.beltaren.util.model.TurnRecord;
import cn.com.beltaren.util.service.SensorService;
import cn.com.beltaren.util.snore.SnoreMonitor;

/** A night of monitoring: started from the main screen's monitoring panel, run on the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

	/**
	 * JUnit makes a new instance for each test, so this is read once per test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Cleared so that the next runNight's assertNotNull proves its own service set the night
		// id.
		AppConfig.sleepResult = null;
		// the alarm is the process's: a ring left by a test ends with it
		cn.com.beltaren.util.alarm.AlarmHelper.stopAlarm(ctx);
		HomeScreen.stop();
	}

	private static MonitoringFragment panel(HomeScreen home) {
		// The monitoring panel is the fragment held in id_framelayout3.
		return (MonitoringFragment) home.activity.getSupportFragmentManager().findFragmentById(R.id.id_framelayout3);
	}

	/** Presses start on the monitoring panel; returns the lock screen intent it starts. */
	private Intent pressStart(HomeScreen home) {
		panel(home).getView().findViewById(R.id.monitor_main_relative_start).performClick();
		HomeScreen.idle();
		Intent next;
		while ((next = shadowOf(home.activity).getNextStartedActivity()) != null
				&& !LockActivity_new.class.getName().equals(next.getComponent().getClassName())
				&& !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
		}
		return next;
	}

	@Test
	public void startNeedsLoginThenSmartNapOpensLockScreenAndRunsTheMonitor() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		int member = UserData.getUserId(ctx);
		// A user id of 0 counts as not logged in, so start opens login.
		UserData.setUserId(ctx, 0);
		assertEquals(LoginActivity.class.getName(), pressStart(home).getComponent().getClassName());

		UserData.setUserId(ctx, member);
		panel(home).getView().findViewById(R.id.monitor_main_image_history).performClick();
		Intent history = shadowOf(home.activity).getNextStartedActivity();
		assertEquals(MonitorResultReportActivity.class.getName(), history.getComponent().getClassName());
		// The default here is true, so false shows the panel set the extra to false.
		assertFalse(history.getBooleanExtra("wakeup", true));
		panel(home).getView().findViewById(R.id.monitor_main_image_setting).performClick();
		assertEquals(cn.com.beltaren.monitoring.MonitorSettingActivity.class.getName(),
				shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
		// Nap mode 1 shows the snap_1 text, and its alarm is stored 20 minutes from now, as
		// checked below.
		UserData.setNapMode(ctx, 1);
		panel(home).getView().findViewById(R.id.monitor_main_image_clock_timer).performClick();
		assertEquals(ctx.getString(R.string.monitor_main_mode_content_snap_1),
				((TextView) panel(home).getView().findViewById(R.id.monitor_main_text_clock)).getText().toString());
		Calendar nap = Calendar.getInstance();
		nap.add(Calendar.MINUTE, 20);
		Intent lock = pressStart(home);
		assertEquals(LockActivity_new.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("FromMonitor", false));
		// The default is true, so false means the lock screen was told the phone is not charging.
		assertFalse(lock.getBooleanExtra("Battery", true));
		assertEquals(nap.get(Calendar.HOUR_OF_DAY), UserData.getAlarmHour(ctx));
		assertEquals(nap.get(Calendar.MINUTE), UserData.getAlarmMinute(ctx));

		// The lock screen starts the monitor service by its action; not charging, it shows the charge tips.
		LockActivity_new screen = Robolectric.buildActivity(LockActivity_new.class, lock).setup().get();
		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals("cn.com.beltaren.sensor.MONITOR_SERVICE", service.getAction());
		// Resolving the intent through the package manager proves the action is declared for
		// SensorService.
		ResolveInfo info = ctx.getPackageManager().resolveService(service, 0);
		assertEquals(SensorService.class.getName(), info.serviceInfo.name);
		// The charge tips start after a delay; 700 ms of looper time covers it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Intent tips = shadowOf(screen).getNextStartedActivity();
		assertEquals(MonitorChargeTips.class.getName(), tips.getComponent().getClassName());
		// Its switch shows the stored setting (on) and turns off on a tap.
		MonitorChargeTips chargeTips = Robolectric.buildActivity(MonitorChargeTips.class, tips).setup().get();
		ImageView tipsSwitch = (ImageView) chargeTips.findViewById(R.id.activity_monitor_charge_tips_switch);
		// getCreatedFromResId names the drawable resource, so the switch state is read from its
		// image.
		assertEquals(R.drawable.toggle_sleepmode_on, shadowOf(tipsSwitch.getDrawable()).getCreatedFromResId());
		tipsSwitch.performClick();
		assertEquals(R.drawable.toggle_sleepmode_off, shadowOf(tipsSwitch.getDrawable()).getCreatedFromResId());
		assertFalse(UserData.getChargeTipsSwitch(ctx));

		// The service runs the snore monitor (the microphone gives silence here); once two minutes are
		// due the night is in MendaleSleep.db with its first two-minute row.
		ServiceController<SensorService> sensor = runNight(service);
		// The service stores the new night's id in AppConfig.sleepResult.
		String night = AppConfig.sleepResult;
		SnoreMonitor monitor = SnoreMonitor.getInstance(ctx);
		List<SleepSummary> nights = new MendaleSleepAllIfcImpl(ctx).getSleepRecords(UserData.getUserId(ctx));
		assertEquals(1, nights.size());
		assertEquals(night, nights.get(0).getSleepId());
		assertEquals(1, new MendaleSleepIfcImpl(ctx).findBySleepDate(night, UserData.getUserId(ctx)).size());
		sensor.destroy();
		// Destroying the service stops the snore monitor.
		assertFalse(monitor.isRunning());
	}

	/** Starts SensorService as the lock screen asks and lets its first two-minute report fall due. */
	private ServiceController<SensorService> runNight(Intent service) throws InterruptedException {
		// startCommand(0, 1) delivers the lock screen's intent with flags 0 and start id 1.
		ServiceController<SensorService> sensor = Robolectric.buildService(SensorService.class, service).create().startCommand(0, 1);
		assertNotNull(AppConfig.sleepResult);
		SnoreMonitor monitor = SnoreMonitor.getInstance(ctx);
		// Polls for up to 200 × 100 ms, about 20 s of real time, for the monitor thread to run.
		for (int i = 0; i < 200 && !monitor.isRunning(); i++) {
			Thread.sleep(100);
		}
		// its clock set back two minutes: the report is due on its next pass
		ReflectionHelpers.setField(monitor, "lastTime", System.currentTimeMillis() - 120_000L);
		// Polls for up to about 5 s until the night's first row is written.
		for (int i = 0; i < 50 && new MendaleSleepIfcImpl(ctx).findBySleepDate(AppConfig.sleepResult, UserData.getUserId(ctx)).isEmpty(); i++) {
			Thread.sleep(100);
		}
		return sensor;
	}

	@Test
	public void lockScreenShowsClockAlarmAndMixPlaysPausesAndHoldToWakeSavesTheNight() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		// Plays the first carousel mix, so the lock screen has a mix to name and control.
		home.tapCarousel(0);
		// Charge tips and the mood screen are off, so the lock screen goes straight to the night;
		// the alarm is stored as 6:30.
		UserData.setChargeTipsSwitch(ctx, false);
		UserData.setFeelingOpen(ctx, false);
		UserData.setAlarmHour(ctx, 6);
		UserData.setAlarmMinute(ctx, 30);
		// clock_open selects the alarm mode in place of the nap timer.
		panel(home).getView().findViewById(R.id.monitor_main_image_clock_open).performClick();
		Intent lock = pressStart(home);
		ActivityController<LockActivity_new> controller = Robolectric.buildActivity(LockActivity_new.class, lock).setup();
		LockActivity_new screen = controller.get();
		ServiceController<SensorService> sensor = runNight(shadowOf(screen).getNextStartedService());
		String night = AppConfig.sleepResult;

		// The clock shows hours of one or two digits and two-digit minutes.
		assertTrue(((TextView) screen.findViewById(R.id.my_clock)).getText().toString().matches("\\d{1,2}:\\d{2}"));
		// Hour and minute are zero-padded, so 6:30 reads 06:30.
		assertEquals("06:30", ((TextView) screen.findViewById(R.id.alarm_time)).getText().toString());
		assertEquals("Rain at night", ((TextView) screen.findViewById(R.id.activity_monitor_lock_mix_title)).getText().toString());

		// play/pause of the current mix (MusicUtil.isPaused is true while it plays)
		assertTrue(home.service.musicPlayer.isPlaying());
		screen.findViewById(R.id.activity_monitor_lock_mix_button).performClick();
		HomeScreen.idle();
		assertFalse(MusicUtil.isPaused);
		assertFalse(home.service.musicPlayer.isPlaying());
		screen.findViewById(R.id.activity_monitor_lock_mix_button).performClick();
		HomeScreen.idle();
		assertTrue(MusicUtil.isPaused);
		assertTrue(home.service.musicPlayer.isPlaying());

		// remarks are on: the remark popup comes first; when it closes the panel shows, then the unlock button
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// The remark popup is started for a result; receiveResult with RESULT_OK closes it, and 7
		// s of looper time lets the panel and then the unlock button appear.
		Intent remark = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(cn.com.beltaren.monitoring.MonitorRemarkActivity.class.getName(), remark.getComponent().getClassName());
		shadowOf(screen).receiveResult(remark, android.app.Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		View unlock = screen.findViewById(R.id.activity_monitor_lock_unlock_button);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_monitor_lock_unlock_relative).getVisibility());

		// hold to wake: the mask counts down from 3, then the night is saved and its report opens
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no UP, so the button stays held through the countdown.
		unlock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_monitor_lock_mask).getVisibility());
		assertEquals("3", ((TextView) screen.findViewById(R.id.activity_monitor_lock_unlock_countdown)).getText().toString());
		// Four seconds covers the countdown from 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent report = shadowOf(screen).getNextStartedActivity();
		assertEquals(MonitorResultReportActivity.class.getName(), report.getComponent().getClassName());
		assertTrue(report.getBooleanExtra("wakeup", false));
		assertEquals(night, report.getStringExtra("result"));
		assertTrue(screen.isFinishing());
		// The service is stopped by the same action it was started with.
		assertEquals("cn.com.beltaren.sensor.MONITOR_SERVICE", shadowOf(screen).getNextStoppedService().getAction());
		SleepSummary saved = new MendaleSleepAllIfcImpl(ctx).getSleepRecords(UserData.getUserId(ctx)).get(0);
		// A night saved without the mood screen holds -1 here; the mood test's first choice gives
		// 1.
		assertEquals(-1, saved.getWakeupState());
		assertNotNull(saved.getEndDate());
		sensor.destroy();
	}

	@Test
	public void alarmRingsInItsWakeWindowAndAgainAfterTheSnooze() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		UserData.setChargeTipsSwitch(ctx, false);
		UserData.setRemarkOpen(ctx, false);
		UserData.setFeelingOpen(ctx, false);
		// smart wake, window 60: the alarm two minutes from now may ring from 58 minutes ago
		UserData.setSmartAlarmOn(ctx, true);
		UserData.setSmartAlarmWindow(ctx, 60);
		Calendar alarm = Calendar.getInstance();
		// With the window of 60, the alarm due two minutes from now may ring from 58 minutes ago,
		// so the smart alarm can ring at once.
		alarm.add(Calendar.MINUTE, 2);
		UserData.setAlarmHour(ctx, alarm.get(Calendar.HOUR_OF_DAY));
		UserData.setAlarmMinute(ctx, alarm.get(Calendar.MINUTE));
		panel(home).getView().findViewById(R.id.monitor_main_image_clock_open).performClick();
		ActivityController<LockActivity_new> controller = Robolectric.buildActivity(LockActivity_new.class, pressStart(home)).setup();
		LockActivity_new screen = controller.get();
		View snooze = screen.findViewById(R.id.activity_monitor_lock_button_snap);
		// Snooze stays hidden until the alarm rings.
		assertEquals(View.GONE, snooze.getVisibility());

		// The night so far: still, then stirring; the next two-minute report is lighter (a wake moment).
		ServiceController<SensorService> sensor = Robolectric.buildService(SensorService.class,
				shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
		SnoreMonitor monitor = SnoreMonitor.getInstance(ctx);
		for (int i = 0; i < 200 && !monitor.isRunning(); i++) {
			Thread.sleep(100);
		}
		// Three turn rows for this night: 0, then 3, then 4 turns.
		for (int turns : new int[] { 0, 3, 4 }) {
			TurnRecord row = new TurnRecord();
			row.setAccountId(UserData.getUserId(ctx));
			row.setSleepDate(AppConfig.sleepResult);
			row.setTurnCount(turns);
			row.setTime(cn.com.beltaren.util.data.TextFormatUtil.getCurrentTime());
			new MendaleSleepIfcImpl(ctx).insert(row);
		}
		// The counter's next two-minute count is set to 2, below the last row's 4, which makes the
		// next report lighter.
		ReflectionHelpers.setField(ReflectionHelpers.getField(monitor, "counter"), "turnCount2min", 2);
		// Setting lastTime back two minutes makes that report due on the monitor's next pass.
		ReflectionHelpers.setField(monitor, "lastTime", System.currentTimeMillis() - 120_000L);
		Intent ring = startedLockScreen(screen);
		assertTrue(ring.getBooleanExtra("StartAlarm", false));
		// The ring reaches the screen already open through newIntent, just as a started activity
		// would.
		controller.newIntent(ring);
		HomeScreen.idle();
		assertEquals(View.VISIBLE, snooze.getVisibility());
		assertTrue(alarmPlaying());

		// snooze: the alarm stops and the lock screen counts the nap down; it rings again after it
		long snoozedAt = System.currentTimeMillis();
		snooze.performClick();
		HomeScreen.idle();
		assertFalse(alarmPlaying());
		assertEquals(View.GONE, snooze.getVisibility());
		TextView alarmText = (TextView) screen.findViewById(R.id.alarm_time);
		// The nap counts down from just under ten minutes; after five minutes of looper time it
		// reads 04:59.
		assertEquals("09:59", alarmText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals("04:59", alarmText.getText().toString());
		ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm again = alarms.peekNextScheduledAlarm();
		// The snooze alarm is due ten minutes (600000 ms) after the tap, with 2 s allowed for the
		// time spent in between.
		assertEquals(snoozedAt + 10 * 60_000L, again.getTriggerAtMs(), 2_000L);
		alarms.fireAlarm(again);
		ring = startedLockScreen(screen);
		assertTrue(ring.getBooleanExtra("StartAlarm", false));
		controller.newIntent(ring);
		HomeScreen.idle();
		assertEquals(View.VISIBLE, snooze.getVisibility());
		assertTrue(alarmPlaying());

		// snoozed again, then up (hold to wake): the night is over, the nap's alarm no longer rings
		snooze.performClick();
		long t = SystemClock.uptimeMillis();
		screen.findViewById(R.id.activity_monitor_lock_unlock_button).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(screen.isFinishing());
		// Fires the alarm left from the second snooze after waking.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		HomeScreen.idle();
		Intent started;
		// Drains every started activity; none may be the lock screen, because the night is over.
		while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
			assertFalse(LockActivity_new.class.getName().equals(started.getComponent().getClassName()));
		}
		sensor.destroy();
	}

	/** Starts a night from the panel in this alarm mode (its button); returns its lock screen. */
	private ActivityController<LockActivity_new> startNight(HomeScreen home, int alarmMode) {
		UserData.setChargeTipsSwitch(ctx, false);
		UserData.setRemarkOpen(ctx, false);
		UserData.setFeelingOpen(ctx, false);
		panel(home).getView().findViewById(alarmMode).performClick();
		return Robolectric.buildActivity(LockActivity_new.class, pressStart(home)).setup();
	}

	/** Sets the alarm this many minutes from now (as its picker stores it); returns that time. */
	private Calendar alarmIn(int minutes) {
		// Only the hour and minute are stored, so seconds are dropped.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutes);
		UserData.setAlarmHour(ctx, at.get(Calendar.HOUR_OF_DAY));
		UserData.setAlarmMinute(ctx, at.get(Calendar.MINUTE));
		return at;
	}

	/** The call-alarm the lock screen set: it is due at this time's minute and rings on the lock screen. */
	private void ringsAt(ActivityController<LockActivity_new> controller, Calendar at) throws InterruptedException {
		// Seconds and milliseconds are zeroed to match the stored hour and minute. For example, at
		// 10:07:42, alarmIn(5) gives 10:12:42, and the alarm must fall at exactly 10:12:00.000.
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm call = alarms.peekNextScheduledAlarm();
		assertEquals(at.getTimeInMillis(), call.getTriggerAtMs());
		// Nothing may ring before the alarm is fired.
		assertFalse(alarmPlaying());
		alarms.fireAlarm(call);
		// The receiver starts the lock screen again with StartAlarm, and that intent is then
		// handed to the running screen.
		Intent ring = startedLockScreen(controller.get());
		assertTrue(ring.getBooleanExtra("StartAlarm", false));
		controller.newIntent(ring);
		HomeScreen.idle();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.activity_monitor_lock_button_snap).getVisibility());
	}

	@Test
	public void napRingsAtItsEnd() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		// Nap mode 2 ends 45 minutes from now.
		UserData.setNapMode(ctx, 2);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MINUTE, 45);
		ActivityController<LockActivity_new> controller = startNight(home, R.id.monitor_main_image_clock_timer);
		// The lock screen shows the nap's end as zero-padded HH:mm.
		assertEquals(String.format("%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)),
				((TextView) controller.get().findViewById(R.id.alarm_time)).getText().toString());
		ringsAt(controller, end);
		assertTrue(alarmPlaying());
	}

	@Test
	public void alarmModeWithTheSmartAlarmOffRingsAtItsTimeAndHoldingToWakeStopsIt() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		Calendar alarm = alarmIn(5);
		ActivityController<LockActivity_new> controller = startNight(home, R.id.monitor_main_image_clock_open);
		ringsAt(controller, alarm);
		assertTrue(alarmPlaying());
		long t = SystemClock.uptimeMillis();
		// Holding to wake must stop both the sound and the vibration.
		controller.get().findViewById(R.id.activity_monitor_lock_unlock_button)
				.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(controller.get().isFinishing());
		assertFalse(alarmPlaying());
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void theChosenMusicRingsAndModeTwoVibratesWithoutSound() throws Exception {
		HomeScreen home = HomeScreen.start("Rain at night");
		// the assets are read from one archive: a player's source there is named by where it starts
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		// as SleepModeActivity (mode 2) stores the second alarm music
		UserData.setAlarmRingType(ctx, 5);
		UserData.setAlarmMusic(ctx, 2);
		Calendar alarm = alarmIn(5);
		ActivityController<LockActivity_new> controller = startNight(home, R.id.monitor_main_image_clock_open);
		ringsAt(controller, alarm);
		assertTrue(alarmPlaying());
		// The alarm's MediaPlayer is the static field player in AlarmHelper.
		android.media.MediaPlayer player = ReflectionHelpers.getStaticField(cn.com.beltaren.util.alarm.AlarmHelper.class, "player");
		assertEquals(DataSource.toDataSource(asset("alarm_music_2.ogg")), shadowOf(player).getDataSource());
		// Guards that the match above depends on the chosen track, not on any alarm track.
		assertFalse(DataSource.toDataSource(asset("alarm_music_1.ogg")).equals(shadowOf(player).getDataSource()));
		assertTrue(vibrator().isVibrating());

		// snoozed, both stop; vibrate only: the snooze's ring vibrates without sound
		controller.get().findViewById(R.id.activity_monitor_lock_button_snap).performClick();
		HomeScreen.idle();
		assertFalse(alarmPlaying());
		// Snooze cancels the vibration as well as the sound.
		assertTrue(vibrator().isCancelled());
		// With vibrate mode 2 the next ring must vibrate and create no player at all.
		UserData.setVibrateMode(ctx, 2);
		ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		controller.newIntent(startedLockScreen(controller.get()));
		HomeScreen.idle();
		assertTrue(vibrator().isVibrating());
		// A null player here means no sound was set up for this ring.
		assertNull(ReflectionHelpers.getStaticField(cn.com.beltaren.util.alarm.AlarmHelper.class, "player"));
	}

	private String asset(String name) throws IOException {
		// The asset's start offset, as a string, is the same name the transform gives its player
		// source.
		return String.valueOf(ctx.getAssets().openFd(name).getStartOffset());
	}

	private ShadowVibrator vibrator() {
		return shadowOf(ctx.getSystemService(Vibrator.class));
	}

	/** The lock screen the alarm receiver starts (looked for while the monitor thread and broadcasts run). */
	private Intent startedLockScreen(LockActivity_new screen) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			HomeScreen.idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && LockActivity_new.class.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no lock screen started");
	}

	private static boolean alarmPlaying() {
		// A null player counts as not playing.
		android.media.MediaPlayer player = ReflectionHelpers.getStaticField(cn.com.beltaren.util.alarm.AlarmHelper.class, "player");
		return player != null && player.isPlaying();
	}

	@Test
	public void holdToWakeWithMoodOnAsksTheMoodThenSavesAndReports() throws Exception {
		// This test starts the stub server itself, since saving the night with a mood goes through
		// the service.
		AppConfig.serviceUrl = server.StubServer.start();
		// A fixed user id counts as logged in.
		UserData.setUserId(ctx, 7);
		UserData.setChargeTipsSwitch(ctx, false);
		UserData.setRemarkOpen(ctx, false);
		// The lock screen is built straight from an intent marked FromMonitor, without the main
		// screen.
		LockActivity_new screen = Robolectric.buildActivity(LockActivity_new.class,
				new Intent(ctx, LockActivity_new.class).putExtra("FromMonitor", true)).setup().get();
		ServiceController<SensorService> sensor = runNight(shadowOf(screen).getNextStartedService());
		// Seven seconds lets the unlock button appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		View unlock = screen.findViewById(R.id.activity_monitor_lock_unlock_button);
		long t = SystemClock.uptimeMillis();
		unlock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		// the mood screen (the service is stopped first), then the report
		assertEquals("cn.com.beltaren.sensor.MONITOR_SERVICE", shadowOf(screen).getNextStoppedService().getAction());
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(cn.com.beltaren.monitoring.MonitorWakeUpMoodActivity.class.getName(), ask.getComponent().getClassName());
		cn.com.beltaren.monitoring.MonitorWakeUpMoodActivity mood = Robolectric.buildActivity(
				cn.com.beltaren.monitoring.MonitorWakeUpMoodActivity.class, ask).setup().get();
		((android.view.ViewGroup) ((android.view.ViewGroup) mood.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertTrue(mood.isFinishing());
		assertEquals(1, new MendaleSleepAllIfcImpl(ctx).getSleepRecords(UserData.getUserId(ctx)).get(0).getWakeupState());
		// The mood screen's RESULT_OK is handed back, and the report follows within 2 s.
		shadowOf(screen).receiveResult(ask, android.app.Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MonitorResultReportActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		sensor.destroy();
	}
}
