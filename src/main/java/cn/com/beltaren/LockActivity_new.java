/*
 * Runs the lock screen kept up during a night of sleep monitoring. It shows a clock, the alarm
 * time or smart-wake range, the current sleep-mix track with its play timer, and the monitoring
 * device icon. onCreate wires a LockHandler into MessageCenter and the sleep manager, reads the
 * launching intent and stored settings in initData, then builds and fills the views; later intents
 * only refresh the service and alarm flags. Mix-button taps become messages to MessageCenter's
 * handler plus AppMusicState commands, and the proximity sensor holds a screen-off wake lock while
 * the phone is covered. The static longPressClose flag tells finish whether to stop the monitor
 * service and clear AppState.alarmReady.
 */
package cn.com.beltaren;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.main.view.TimingPopupWindow;
import cn.com.beltaren.monitoring.MonitorChargeTips;
import cn.com.beltaren.monitoring.MonitorRemarkActivity;
import cn.com.beltaren.monitoring.MonitorResultReportActivity;
import cn.com.beltaren.monitoring.MonitorWakeUpMoodActivity;
import cn.com.beltaren.util.alarm.AlarmCalculator;
import cn.com.beltaren.util.alarm.AlarmHelper;
import cn.com.beltaren.util.common.AppState;
import cn.com.beltaren.util.receiver.CallAlarmReceiver;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.data.LockValueUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;
import cn.com.beltaren.util.omeview.ClockTime;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.StatusBarUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 锁屏
 * 
 */
public class LockActivity_new extends BaseActivity implements
		SensorEventListener, View.OnClickListener {

	/**
	 * alarmTimeText shows the alarm time or smart-wake range from updateAlarmTime, and during a
	 * nap the countdown and ring time from AlarmCountdownTimer; mixTimeText holds the mix timer
	 * text that onClick compares against fixed strings.
	 */
	TextView alarmTimeText, mixTimeText;
	private ClockTime clockView;
	private RelativeLayout maskLayout;

	private RelativeLayout monitorLockLayout;

	private ImageView mixImage;
	private AlwaysMarqueeTextView titleText;
	private LinearLayout mixTimeLayout;
	private ImageView equipmentImage;
	private ImageView alarmModeImage;

	private Button snapButton;

	private SensorManager sensorManager;

	private SharedPreferences preferences;

	/**
	 * Read from UserData in initData; a set alarm timer forces wakeRangeEnabled to false and
	 * alarmClockEnabled to true. fromMonitor and batteryLow come from the launching intent and are
	 * cleared once used.
	 */
	private boolean wakeRangeEnabled;
	private boolean alarmClockEnabled;
	private boolean fromMonitor;
	private boolean batteryLow;
	/**
	 * Comes from the "isServiceRunning" extra, or from a running-services query when there is no
	 * intent; startMonitorService starts the service only while this is false.
	 */
	private boolean serviceRunning;

	private PowerManager pManager = null;
	/**
	 * Created in initData as a proximity screen-off lock; onSensorChanged acquires and releases
	 * it, and onDestroy releases it.
	 */
	private PowerManager.WakeLock pmamWakeLock = null;

	private final String tag = "LockActivity_new";
	/**
	 * Static, so the nap countdown outlives the instance that started it and closeAlarm on any
	 * instance can cancel it.
	 */
	private static AlarmCountdownTimer alarmCountdown;

	/**
	 * Stored as the lock value by initData when none is stored; closeOnLongPress clears the stored
	 * value again.
	 */
	private String defaultValue = LockValueUtil.createLockValue();

	/**
	 * Set from the "StartAlarm" extra; when true, onCreate and onNewIntent send message 1011 to
	 * the handler.
	 */
	private boolean alarmStarted;
	private int pendingCounter = 0;
	/**
	 * hourCounter and minuteCounter hold the nap's ring time, set by sendNapBroadcast and shown by
	 * AlarmCountdownTimer.onFinish.
	 */
	private int hourCounter = 0;
	private int minuteCounter = 0;

	public static final int MESSAGE_ID_A = 0x701;
	public static final int MESSAGE_ID_B = 0x702;

	/** 解锁倒计时 */
	private TextView unlockCountdownText;
	private UnlockCountdownTimer unlockCountdown;
	/**
	 * Static and public: cleared by initData and by each new unlock countdown, set when the
	 * countdown reaches 1 or closeOnLongPress runs; finish reads it.
	 */
	public static boolean longPressClose = false;
	RelativeLayout unlockLayout;

	LinearLayout equipmentLayout;

	private AlarmCalculator alarmCalculator;
	private int alarmHour, alarmMinute;

	private TranslateAnimation slideUpIn;
	private TranslateAnimation slideDownOut;
	private AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut;
	AnimationSet slideInSet, slideOutSet;

	private View alarmImage;
	Button mixButton;

	int timeoutSeconds = 40;
	boolean wakeUpPending = false;

	int pendingFlagA, pendingFlagB;

	private MedixMusicDao musicDao;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initListeners creates the handler that initData posts to, initData
		// sets the flags loadView reads, and initViews finds the views and builds slideInSet
		// before loadView and showEquipment use them.
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().popUntil(null);
		setContentView(R.layout.activity_monitoring_lock);
		initListeners();
		initData();
		initStatusBar();
		initViews();
		loadView();

		startMonitorService();

		if (alarmStarted) {
			handler.sendEmptyMessage(1011);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered on every resume and unregistered only in onDestroy; the listener drives the
		// proximity wake lock.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.v(tag, "onNewIntent");
		// After setIntent, getIntent returns the new intent, so the flags below come from it;
		// fromMonitor and batteryLow are not re-read here.
		this.setIntent(intent);

		try {

			if (getIntent() != null) {
				serviceRunning = getIntent().getBooleanExtra("isServiceRunning",
						false);
				alarmStarted = getIntent().getBooleanExtra("StartAlarm", false);
			} else {

				// Without an intent, fall back to asking the system whether the sensor service is
				// among the running services.
				if (isServiceRunning(appContext,
						"cn.com.beltaren.util.service.SensorService")) {
					serviceRunning = true;
				} else {
					serviceRunning = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (alarmStarted) {
			handler.sendEmptyMessage(1011);
		}
	}

	@Override
	public void finish() {
		super.finish();
		Log.d("LockActivity_new", "finish");

		// Only a completed unlock sets this flag, so finishing for any other reason leaves the
		// monitor service running and the alarm armed.
		if (longPressClose) {
			stopMonitorService();
			AppState.alarmReady = false;
		}
	}

	@Override
	public void onDestroy() {
		Log.d("LockActivity_new", "onDestroy");
		try {
			Log.v(tag, "onDestroy::localWakeLock::release .........释放电源锁");
			// With reference counting off, one release drops the lock however many times it was
			// acquired; the try block keeps a missing wake lock or sensor manager from stopping
			// onDestroy, and super.onDestroy runs either way.
			pmamWakeLock.setReferenceCounted(false);
			pmamWakeLock.release();
			sensorManager.unregisterListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void initData() {
		// Images are cached in memory and on disk, so the mix cover shown by updateMusicInfo is
		// not fetched again on each lock.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		File cacheDir = StorageUtils.getOwnCacheDirectory(appContext, "garberia/cn.com.beltaren/rangkCache");
		// Configures the shared ImageLoader: images decoded at most 480 by 800, three download
		// threads, newest requests first, a 2 MB frequency-limited memory cache, a disk cache in
		// the app's own cache directory, and 5 s connect and 30 s read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				appContext).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
				.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(appContext, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.writeDebugLogs().build();

		// imageLoader is the process-wide instance from ImageLoader.getInstance, so this
		// configuration is shared with every other user of it.
		imageLoader.init(config);

		musicDao = new MedixMusicIfcImpl(appContext);

		// Each new lock screen starts with no completed unlock, so finish will not stop the
		// service until one happens.
		longPressClose = false;

		fromMonitor = false;

		preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);

		try {

			if (getIntent() != null) {
				serviceRunning = getIntent().getBooleanExtra(
						"isServiceRunning", false);
				alarmStarted = getIntent().getBooleanExtra("StartAlarm", false);
				fromMonitor = getIntent().getBooleanExtra("FromMonitor", false);
				batteryLow = getIntent().getBooleanExtra("Battery", false);
			} else {

				if (isServiceRunning(appContext,
						"cn.com.beltaren.util.service.SensorService")) {
					serviceRunning = true;
				} else {
					serviceRunning = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Launched from the monitor: with monitoring on and the battery not low, LockTaskRunnable
		// runs after 600 ms; otherwise, if the lock screen setting is on, LockHideRunnable runs
		// after 600 ms.
		if (fromMonitor) {

			if (UserData.isMonitorEnabled(appContext)
					&& batteryLow == false) {

				handler.postDelayed(new LockTaskRunnable(this), 600);

			} else {
				if (UserData.isLockEnabled(appContext)) {

					handler.postDelayed(new LockHideRunnable(this), 600);
				}
			}

		}
		// batteryLow only serves the choice above, so it is cleared right away.
		batteryLow = false;

		// Any null or empty stored lock value is replaced, so a lock value is stored while the
		// screen is up.
		if (UserData.getLockValue(appContext) == null
				|| UserData.getLockValue(appContext).equals("")
				|| UserData.getLockValue(appContext).length() == 0) {

			UserData.setLockValue(appContext, defaultValue);
		}

		wakeRangeEnabled = UserData.isWakeRangeEnabled(appContext);
		alarmClockEnabled = UserData.isAlarmClockEnabled(appContext);

		// A set alarm timer takes precedence: no smart-wake range, and the alarm counts as on for
		// the display, the icon and AppState.alarmReady.
		if (UserData.isAlarmTimerSet(appContext)) {
			wakeRangeEnabled = false;
			alarmClockEnabled = true;
		}
		// The snore monitor calls the alarm only while a lock screen with an alarm is up.
		AppState.alarmReady = alarmClockEnabled;
		// A night started from the monitor rings at the time shown, smart window or not.
		if (alarmClockEnabled && fromMonitor) {
			sendCallAlarmBroadcast();
		}

		try {

			// All three lookups share one try block; if one throws, the fields assigned after it
			// stay null.
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			pManager = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			pmamWakeLock = pManager.newWakeLock(
					PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		// Makes the status bar translucent and hands the layout's status-bar view to
		// StatusBarUtil.
		StatusBarUtil.setTranslucent(this);
		StatusBarUtil.setStateBarView(activity, findViewById(R.id.fragment_main_state_bar_view));
	}

	@Override
	protected void initViews() {
		clockView = (ClockTime) findViewById(R.id.my_clock);
		alarmTimeText = (TextView) findViewById(R.id.alarm_time);
		alarmImage = findViewById(R.id.alarm_img);
		snapButton = (Button) findViewById(R.id.activity_monitor_lock_button_snap);

		monitorLockLayout = (RelativeLayout) findViewById(R.id.rl_monitor_lock);
		mixImage = (ImageView) findViewById(R.id.activity_monitor_lock_mix_image);
		titleText = (AlwaysMarqueeTextView) findViewById(R.id.activity_monitor_lock_mix_title);
		mixTimeLayout = (LinearLayout) findViewById(R.id.activity_monitor_lock_mix_time_layout);
		mixTimeText = (TextView) findViewById(R.id.activity_monitor_lock_mix_time_text);
		mixButton = (Button) findViewById(R.id.activity_monitor_lock_mix_button);
		equipmentLayout = (LinearLayout) findViewById(R.id.activity_monitor_lock_linear_equiement);
		equipmentImage = (ImageView) findViewById(R.id.activity_monitor_lock_image_equiement);
		alarmModeImage = (ImageView) findViewById(R.id.activity_monitor_lock_image_alarmmode);
		unlockLayout = (RelativeLayout) findViewById(R.id.activity_monitor_lock_unlock_relative);
		unlockButton = (Button) findViewById(R.id.activity_monitor_lock_unlock_button);

		maskLayout = (RelativeLayout) findViewById(R.id.activity_monitor_lock_mask);
		unlockCountdownText = (TextView) findViewById(R.id.activity_monitor_lock_unlock_countdown);

		// Built here so slideInSet exists before loadView calls showEquipment.
		initAnimations();
	}

	@Override
	protected void loadView() {
		Log.v(tag, "loadView");
		clockView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf"));
		unlockCountdownText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf"));

		// These read the flags and stored settings from initData, so loadView must run after it.
		updateAlarmTime();
		updateMusicInfo();
		updateMixTime();
		updateEquipmentIcon();

		// The alarm icon and time show only when an alarm is on, including the case a set timer
		// forces.
		if (alarmClockEnabled == false) {
			alarmImage.setVisibility(View.GONE);
			alarmTimeText.setVisibility(View.GONE);
		} else {
			alarmImage.setVisibility(View.VISIBLE);
			alarmTimeText.setVisibility(View.VISIBLE);
		}

		mixTimeLayout.setOnClickListener(this);
		mixButton.setOnClickListener(this);
		snapButton.setOnClickListener(this);

		setUnlockTouchListener();

		// Both panels start hidden; showEquipment brings the equipment panel in unless the screen
		// came from the monitor with the lock setting on, and fromMonitor is cleared after this
		// single use.
		equipmentLayout.setVisibility(View.GONE);
		unlockLayout.setVisibility(View.GONE);

		if (!fromMonitor || !UserData.isLockEnabled(appContext)) {
			showEquipment();
		}
		fromMonitor = false;
		// Runs after updateMusicInfo, so this mapping of MusicUtil.isPaused to a background is the
		// one the button keeps after loading.
		if (!MusicUtil.isPaused) {
			mixButton
					.setBackgroundResource(R.drawable.btn_lockactivity_play_start_style);
		} else {
			mixButton
					.setBackgroundResource(R.drawable.btn_lockactivity_play_pressed_style);
		}
	}

	@Override
	protected void initListeners() {
		// Registered with MessageCenter and the sleep manager so messages from both reach this
		// screen's LockHandler; it must exist before initData posts runnables to it.
		handler = new LockHandler(this);
		MessageCenter.getInstance(appContext).addListener(handler);
		sleepManager.registerHandler(handler);
	}

	/**
	 * Set when play resumes with the timer text not a full preset or the unlimited label; read on
	 * the next pause tap.
	 */
	private boolean timerPending = false;
	/**
	 * Play-list music id of the shown track, turned into an index for every
	 * AppMusicState.sendCommand.
	 */
	private String currentMusicId = "";

	@Override
	public void onClick(View view) {
		Message message = null;
		switch (view.getId()) {
		case R.id.activity_monitor_lock_mix_time_layout:
			// The timer popup is anchored to the equipment panel.
			TimingPopupWindow.getInstance(appContext).show(equipmentLayout);

			break;
		case R.id.activity_monitor_lock_mix_button:

			// The mix button toggles on MusicUtil.isPaused: paused resumes, anything else pauses
			// or stops.
			AppMusicState.pendingPlay = true;

			message = Message.obtain();

			String text1 = mixTimeText.getText().toString();

			if (MusicUtil.isPaused) {
				Log.e("xx", "暂停    ");
				Log.e("opp", timerPending+"  text1  "+text1);
				// e.g. resuming with "12:34" shown sets timerPending; with "30:00" or the
				// unlimited label it stays as it was.
				if ((!text1.equals("15:00")) && (!text1.equals("30:00"))
						&& (!text1.equals("45:00"))
						&& (!text1.equals("60:00"))
						&& (!text1.equals("无限循环"))) {
					timerPending = true;
				}
				Log.e("opp", timerPending+"  text2  "+text1);
					// Play state, pause flag and button switch to playing, then message 11200 goes
					// to MessageCenter's handler and command 2 to AppMusicState.
					MusicService.playState = MusicUtil.STATE_PLAY;
					MusicUtil.isPaused = false;
					mixButton
							.setBackgroundResource(R.drawable.btn_lockactivity_play_start_style);
					
					message.what = 11200;
					MessageCenter.getInstance(appContext).getHandler()
							.sendMessage(message);
				
				AppMusicState.sendCommand(2,
						AppMusicState.getMusicIndex(currentMusicId), appContext);

				break;
			} else {

				Log.e("xx","播放   MusicUtil.isNewLoad   "+AppMusicState.isNewLoad);
				// A track chosen by updateMusicInfo's fallback is treated as new: the player stops
				// and message 11100 carries the stored mix minutes in arg1.
				if (AppMusicState.isNewLoad) {
					AppMusicState.isNewLoad = false;
					MusicService.playState = MusicUtil.STATE_STOP;
					// 音频切换时，使时间重新设置

					message.arg1 = UserData.getMixMinutes(appContext);
					message.what = 11100;
					MessageCenter.getInstance(appContext).getHandler()
							.sendMessage(message);
				} else {

					// With "00:00" shown the timer has run out, so it is handled like a new load
					// with the stored minutes.
					if (text1.equals("00:00")) {// 播放结束状态下
						MusicService.playState = MusicUtil.STATE_STOP;
						message.arg1 = UserData.getMixMinutes(appContext);
						message.what = 11100;

					} else {// 播放状态下

						Log.e("opp", timerPending+"  text1  "+text1);
						// && binds tighter than ||, so this clears timerPending unless the text is
						// exactly one of the four presets; e.g. "14:59" clears it, "30:00" keeps
						// it.
						if (((!text1.equals("15:00")) && (!text1
								.equals("30:00"))
								&& (!text1.equals("45:00"))
								&& (!text1.equals("60:00")) || (text1
								.equals("无限循环")))) {
							timerPending = false;
						}
						Log.e("opp", timerPending+"  text2  "+text1);
						
						// e.g. timerPending still set, "30:00" shown and 30 stored minutes: the
						// timer is reset to 1,800,000 ms and the player pauses. Without
						// timerPending a preset text stops the player and any other text pauses
						// it.
						if (timerPending) {
							timerPending = false;
							int mixTimeMillis=UserData.getMixMinutes(appContext) * 60 * 1000;
							//重新设置定时器
							UserData.setMixTimeMillis(appContext, mixTimeMillis);
							MusicService.playState = MusicUtil.STATE_PAUSE;
						} else if (text1.equals("15:00") || (text1.equals("30:00"))
								|| text1.equals("45:00")
								|| text1.equals("60:00")) {
							//定时器到时
							MusicService.playState = MusicUtil.STATE_STOP;
						}else{
							MusicService.playState = MusicUtil.STATE_PAUSE;
						}
						// 11300 is sent for both the pause and the stop case; the
						// MusicService.playState set above is what differs between them.
						message.what = 11300;
					}

					MessageCenter.getInstance(appContext).getHandler()
							.sendMessage(message);
				}
				// Every path through this branch ends paused: flag set, button switched, and
				// command 1 sent for the current track.
				MusicUtil.isPaused = true;

				mixButton
						.setBackgroundResource(R.drawable.btn_lockactivity_play_pressed_style);

				AppMusicState.sendCommand(1,
						AppMusicState.getMusicIndex(currentMusicId), appContext);
				break;
			}

		default:
			break;
		}
	}

	Button unlockButton;

	private void setUnlockTouchListener() {
		// The unlock button reacts to touches, not clicks; LockTouchListener receives this
		// activity.
		unlockButton.setOnTouchListener(new LockTouchListener(this));
	}

	/**
	 * A stored 0 shows as 30 minutes and 9999 as the unlimited label; other values become "M:00",
	 * e.g. 45 gives "45:00" and 5 gives "5:00". onClick compares this text with fixed strings, so
	 * its format decides the branches there.
	 */
	private void updateMixTime() {
		int minutes = UserData.getMixMinutes(appContext);
		if (minutes == 0) {
			minutes = 30;
		}

		if (minutes == 9999) {
			mixTimeText.setText(R.string.mixtime_unlimit);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(minutes).append(":").append("00");
			Log.v("setMixTime4Start", "builder::" + builder.toString());
			mixTimeText.setText(builder.toString());
		}
	}

	/**
	 * Hides the mix panel for a null or empty play list. With a stored audio id other than -1 it
	 * shows the play-list entry at the stored play position, which must be a valid index; with -1
	 * it shows the first entry, stores 0 so the next load takes the first path, and sets
	 * AppMusicState.isNewLoad so the next mix tap starts it fresh.
	 */
	private void updateMusicInfo() {

		Log.e("xx", " 加载列表数据。。1");
		if (AppMusicState.playList != null) {
			Log.e("xx", " 加载列表数据。。2");
			if (AppMusicState.playList.size() > 0) {
				Log.e("xx", " 加载列表数据。。3");
				if (UserData.getCurrentAudioId(appContext) != -1) {
					Log.e("xx", " 加载列表数据。。4");
					monitorLockLayout.setVisibility(View.VISIBLE);

					// music is used without a null check, so loadById must return an item for any
					// stored id other than -1. The stored audio id is the mix id; the row is the
					// play list's entry at the stored play position.
					AudioItem music = musicDao.loadById(AppMusicState.playList.get(UserData
							.getPlayPosition(appContext)).getId());
					Log.e("xx", "音频信息muisc   " + music.toString());
					titleText.setText(music.getTitle());
					imageLoader.displayImage(music.getImageUrl(), mixImage);
					// Kept for the command index in onClick.
					currentMusicId = music.getMusicId();

					Log.e("xx", "音频信息muisc  MusicUtil.play_position  "
							+ UserData.getPlayPosition(appContext));
					if (MusicUtil.isPaused) {
						mixButton
								.setBackgroundResource(R.drawable.btn_lockactivity_play_start_style);
					} else {
						mixButton
								.setBackgroundResource(R.drawable.btn_lockactivity_play_pressed_style);
					}
				} else {
					AppMusicState.isNewLoad = true;
					monitorLockLayout.setVisibility(View.VISIBLE);
					Log.e("xx", "音频信息muisc   "
							+ AppMusicState.playList.get(0).toString());
					titleText.setText(AppMusicState.playList.get(0).getTitle());

					imageLoader.displayImage(AppMusicState.playList.get(0).getImageUrl(),
							mixImage);

					currentMusicId = AppMusicState.playList.get(0).getMusicId();

					UserData.setCurrentAudioId(appContext, 0);
					
					mixButton
							.setBackgroundResource(R.drawable.btn_lockactivity_play_start_style);

				}
			} else {
				monitorLockLayout.setVisibility(View.GONE);
			}
		} else {
			monitorLockLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * With no range it shows the stored time, e.g. 7 and 5 give "07:05", and a minute of 60 rolls
	 * over, 6:60 giving "07:00". With a range it shows start and end, e.g. 07:00 and 30 minutes
	 * give "06:30 - 07:00"; Calendar arithmetic wraps past midnight, so 00:15 and 30 give "23:45 -
	 * 00:15".
	 */
	private void updateAlarmTime() {

		Calendar calendar = Calendar.getInstance();
		StringBuilder builder = new StringBuilder();

		int hour = UserData.getAlarmHour(appContext);
		int minute = UserData.getAlarmMinute(appContext);

		int rangeMinutes = 0;
		AlarmCalculator aCalculator = new AlarmCalculator();

		if (wakeRangeEnabled) {
			rangeMinutes = aCalculator.calculateRangeMinutes(appContext);
		}
		System.out.println("LockActivity range       唤醒范围.." + rangeMinutes);
		if (rangeMinutes == 0) {

			String Scounter = "00";
			if (minute == 0) {
				Scounter = "00";
			} else if (minute < 10 && minute > 0) {

				Scounter = "0" + minute;
			} else if (minute == 60) {
				Scounter = "00";
				hour++;
			} else {
				Scounter = minute + "";
			}
			String Hcounter = "00";
			if (hour == 0) {
				Hcounter = "00";
			} else if (hour < 10 && hour > 0) {

				Hcounter = "0" + hour;
			} else {
				Hcounter = hour + "";
			}

			System.out.println("LockActivity   hour1++minuite..." + Hcounter
					+ ":" + Scounter);
			alarmTimeText.setText(Hcounter + ":" + Scounter);
		} else {

			// The date fields are never read; only the hour and minute of the result are shown.
			calendar.set(0, 0, 0, hour, minute);
			calendar.add(Calendar.MINUTE, 0 - rangeMinutes);

			builder.append(
					twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
							+ twoDigits(calendar.get(Calendar.MINUTE)))
					.append(" - ").append(twoDigits(hour))
					.append(":" + twoDigits(minute));

			alarmTimeText.setText(builder.toString());
		}

	}

	/**
	 * Pads values below 10, e.g. 7 gives "07"; 10 and above pass unchanged.
	 */
	private String twoDigits(int n) {
		return (n < 10) ? ("0" + String.valueOf(n)) : String.valueOf(n);
	}

	private void startMonitorService() {
		// Setting the package makes the action resolve to this app's own service.
		if (UserData.isMonitorServiceEnabled(appContext) && !serviceRunning) {
			Intent intent = new Intent("cn.com.beltaren.sensor.MONITOR_SERVICE");
			intent.setPackage(getPackageName());
			appContext.startService(intent);
		}
	}

	/**
	 * Paused shows the start style and playing the pressed style, the same mapping updateMusicInfo
	 * uses.
	 */
	private void updatePlayButton() {
		if (MusicUtil.isPaused) {
			mixButton
					.setBackgroundResource(R.drawable.btn_lockactivity_play_start_style);
		} else {
			mixButton
					.setBackgroundResource(R.drawable.btn_lockactivity_play_pressed_style);
		}

	}

	/**
	 * 显示遮罩层
	 */
	final void showMask() {
		maskLayout.setVisibility(View.VISIBLE);
		// The 4000 ms timer with 1000 ms ticks counts down about 3, 2, 1; reaching 1 takes about
		// two to three seconds and completes the unlock.
		unlockCountdown = new UnlockCountdownTimer(4 * 1000, 1000);
		unlockCountdown.start();
	}

	/***
	 * 隐藏遮罩层
	 */
	final void hideMask() {
		maskLayout.setVisibility(View.GONE);
		// Hiding the mask before the count reaches 1 cancels the timer, so longPressClose stays
		// false and no unlock happens.
		if (unlockCountdown != null) {
			unlockCountdown.cancel();
			unlockCountdown = null;
		}
	}

	/**
	 * Monitor types 1 to 5 each pick a device icon; any other value leaves the layout's image. The
	 * alarm icon shows on, timer or off, checked in that order.
	 */
	private void updateEquipmentIcon() {
		switch (UserData.getMonitorType(appContext)) {
		case 1:
			equipmentImage
					.setImageResource(R.drawable.image_choose_monitor_phone);
			break;
		case 2:
			equipmentImage
					.setImageResource(R.drawable.image_choose_monitor_headpad);
			break;
		case 3:
			equipmentImage
					.setImageResource(R.drawable.image_choose_monitor_pillow);
			break;
		case 4:
			equipmentImage
					.setImageResource(R.drawable.image_choose_monitor_mattess);
			break;
		case 5:
			equipmentImage
					.setImageResource(R.drawable.image_choose_monitor_headband);
			break;
		default:
			break;
		}

		// 设置闹钟图标
		if (alarmClockEnabled) {
			alarmModeImage
					.setImageResource(R.drawable.image_monitor_main_clock_open_selected);
		} else if (UserData.isAlarmTimerSet(appContext)) {
			alarmModeImage
					.setImageResource(R.drawable.image_monitor_main_clock_timer_selected);
		} else {
			alarmModeImage
					.setImageResource(R.drawable.image_monitor_main_clock_close_selected);
		}
	}

	/**
	 * Slides the equipment panel in over 800 ms and posts LockAnimationRunnable for 5 s later.
	 */
	final void showEquipment() {
		equipmentLayout.setVisibility(View.VISIBLE);
		unlockLayout.setVisibility(View.GONE);
		equipmentLayout.startAnimation(slideInSet);
		handler.postDelayed(new LockAnimationRunnable(this), 5000);
	}

	/**
	 * RELATIVE_TO_PARENT 1.0 is the parent's full height, so slide-in starts one parent height
	 * below and slide-out ends there; each set pairs the move with a fade and shares one
	 * decelerating interpolator over 800 ms, and LockAnimationListener hears the slide-out.
	 */
	private void initAnimations() {
		slideUpIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

		slideDownOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);

		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);

		slideInSet = new AnimationSet(true);
		slideInSet.setInterpolator(new DecelerateInterpolator(1.2f));
		slideInSet.addAnimation(slideUpIn);
		slideInSet.addAnimation(fadeIn);
		slideInSet.setDuration(800);

		slideOutSet = new AnimationSet(true);
		slideOutSet.setInterpolator(new DecelerateInterpolator(1.2f));
		slideOutSet.addAnimation(slideDownOut);
		slideOutSet.addAnimation(fadeOut);
		slideOutSet.setDuration(800);
		slideOutSet.setAnimationListener(new LockAnimationListener(this));
	}

	/**
	 * 长按解锁后处理
	 */
	final void closeOnLongPress() {
		// Waking stops the alarm if it rings.
		closeAlarm();
		// Three outcomes: with a sleep result and the long-press-close setting, the service stops
		// and the wake-up mood screen opens with request code 0 while this screen stays; with a
		// result but not the setting, the result is saved, the report opens and this screen
		// finishes; without a result, the main screen opens and this screen finishes.
		if (AppConfig.sleepResult != null) {
			if (UserData.isLongPressClose(appContext)) {

				stopMonitorService();
				showWakeUpMood();
				// Every path clears the stored lock value and sets longPressClose; the flag must
				// be set before finish so finish stops the service.
				UserData.setLockValue(appContext, null);
				longPressClose = true;
				Log.d(tag, "isLongPressClose::" + longPressClose);

			} else {
				if (AppConfig.sleepResult != null) {

					MendaleSleepAllIfcImpl impl1 = new MendaleSleepAllIfcImpl(
							appContext);
					impl1.saveSleepResult(-1, AppConfig.sleepResult,
							TimeUtil.formatTime(null), sleepManager
									.getSleepData());
					// Cleared after saving so the next night starts without this night's data.
					sleepManager.clearSleepData();
				}
				// openResultReport reads AppConfig.sleepResult, so it must run before the result
				// is set to null.
				openResultReport();
				AppConfig.sleepResult = null;
				UserData.setLockValue(appContext, null);
				longPressClose = true;
				Log.d(tag, "isLongPressClose::" + longPressClose);
				finish();
			}

		} else {
			openMainActivity();
			UserData.setLockValue(appContext, null);
			longPressClose = true;
			Log.d(tag, "isLongPressClose::" + longPressClose);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("LockActivity_new", "onActivityResult");
		// Request codes match the launchers: 0 wake-up mood, 1 remark, 2 charge tips; each posts
		// its runnable after a short delay.
		switch (requestCode) {
		case 0:
			handler.postDelayed(new LockFinishRunnable(this), 1000);
			break;
		case 1:
			Log.v("LockActivity_new", "onActivityResult::1");
			handler.postDelayed(new LockRefreshRunnable(this), 300);
			break;
		case 2:
			Log.v("LockActivity_new", "onActivityResult::2");
			handler.postDelayed(new LockCheckRunnable(this), 500);
			break;
		}
	}

	private void stopMonitorService() {
		
		// Same action and package as startMonitorService, so it targets the same service.
		Intent intent = new Intent("cn.com.beltaren.sensor.MONITOR_SERVICE");
		intent.setPackage(appContext.getPackageName());
		appContext.stopService(intent);
		Log.d(tag, "closeService");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so no key reaches the
		// activity's default onKeyDown handling.
		return false;
	}

	class UnlockCountdownTimer extends CountDownTimer {
		/**
		 * Refers to the enclosing activity for code that holds the timer rather than the activity.
		 */
		final LockActivity_new lockActivity = LockActivity_new.this;

		public UnlockCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Each new countdown clears any earlier completed unlock and shows "3" before the
			// first tick.
			longPressClose = false;
			unlockCountdownText.setText("3");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast truncates, e.g. 2999 ms left gives 2.
			int count = (int) (millisUntilFinished / 1000);
			unlockCountdownText.setText(String.valueOf(count));
			if (count == 1) {
				// Reaching 1 marks the unlock complete and posts LockClockRunnable with this timer
				// 300 ms later; the timer is then cancelled and the field cleared.
				longPressClose = true;
				handler.postDelayed(new LockClockRunnable(this), 300);
				unlockCountdown.cancel();
				unlockCountdown = null;
			}
		}

		@Override
		public void onFinish() {
		}

	}

	final void showSnapButton() {
		// The visibility check makes this act once while the button is hidden: the alarm starts
		// and the snap button's listener changes from this activity's onClick to
		// LockButtonListener.
		if (snapButton.getVisibility() != View.VISIBLE) {
			AlarmHelper.startAlarm(appContext);
			snapButton.setVisibility(View.VISIBLE);
			snapButton.setOnClickListener(new LockButtonListener(this));
		}
	}

	/**
	 * The call-alarm broadcast at the time shown (the end of the smart window, the nap's end), the
	 * next time the clock reaches it.
	 */
	private void sendCallAlarmBroadcast() {
		Calendar ring = Calendar.getInstance();
		ring.set(Calendar.HOUR_OF_DAY, UserData.getAlarmHour(appContext));
		ring.set(Calendar.MINUTE, UserData.getAlarmMinute(appContext));
		ring.set(Calendar.SECOND, 0);
		ring.set(Calendar.MILLISECOND, 0);
		// e.g. at 23:00 with the alarm at 07:00, today's 07:00 has passed, so it rings at 07:00
		// tomorrow; at 05:00 it rings today. Seconds and milliseconds are zeroed so it fires on
		// the minute.
		if (ring.before(Calendar.getInstance())) {
			ring.add(Calendar.DATE, 1);
		}
		CallAlarmReceiver.callAlarmAt(appContext, ring.getTimeInMillis());
	}

	/** 关闭闹钟 */
	final void closeAlarm() {
		// Stops a running nap countdown first; the close broadcast is sent even when no countdown
		// exists.
		if (alarmCountdown != null) {
			alarmCountdown.cancel();
			alarmCountdown = null;
		}
		Intent intent = new Intent();
		intent.setAction("cn.com.beltaren.closeAlarm");
		sendBroadcast(intent);
	}

	/**
	 * Shows the nap's remaining time each second, then the nap's ring time when it ends.
	 */
	private class AlarmCountdownTimer extends CountDownTimer {

		private AlarmCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// minuteCounter comes from Calendar.MINUTE, 0 to 59, so the padding branches cover it;
			// e.g. 7 and 5 give "07:05".
			String Scounter = "00";
			if (minuteCounter == 0) {
				Scounter = "00";
			} else if (minuteCounter < 10 && minuteCounter > 0) {

				Scounter = "0" + minuteCounter;
			} else if (minuteCounter == 60) {
				Scounter = "00";
				hourCounter++;
			} else {
				Scounter = minuteCounter + "";
			}
			String Hcounter = "00";
			if (hourCounter == 0) {
				Hcounter = "00";
			} else if (hourCounter < 10 && hourCounter > 0) {

				Hcounter = "0" + hourCounter;
			} else {
				Hcounter = hourCounter + "";
			}

			alarmTimeText.setText(Hcounter + ":" + Scounter);

			Log.v(tag, " 小睡   唤醒范围时间结束。。");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Remaining seconds shown as mm:ss with minutes modulo 60, e.g. 545 s gives "09:05".
			long milliCounter = millisUntilFinished / 1000;
			String Scounter = (milliCounter / 60) % 60 >= 10 ? String
					.valueOf((milliCounter / 60) % 60) : "0"
					+ String.valueOf((milliCounter / 60) % 60);
			String seconds = ((milliCounter % 60) >= 10) ? String.valueOf(milliCounter
					% 60) : "0" + String.valueOf(milliCounter % 60);

			alarmTimeText.setText(Scounter + ":" + seconds);
			
			Log.v(tag, "LockActivity   alarm_time.."+Scounter+":"+seconds);

		}

	}

	final void sendNapBroadcast() {
		Intent intent = new Intent();
		intent.setAction("cn.com.beltaren.nap");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// CallAlarmReceiver rings again after the nap; the alarm text counts it down, then shows
		// the time it rings.
		Calendar ring = Calendar.getInstance();
		ring.add(Calendar.MINUTE, CallAlarmReceiver.NAP_MINUTES);
		// e.g. a 10-minute nap started at 06:55 leaves the counters at 7 and 5, and onFinish shows
		// "07:05".
		hourCounter = ring.get(Calendar.HOUR_OF_DAY);
		minuteCounter = ring.get(Calendar.MINUTE);
		// The countdown length matches NAP_MINUTES, computed as a long in milliseconds.
		alarmCountdown = new AlarmCountdownTimer(CallAlarmReceiver.NAP_MINUTES * 60 * 1000L, 1000);
		alarmCountdown.start();
	}

	final void showChargeTips() {
		Intent intent = new Intent(appContext, MonitorChargeTips.class);
		// Request code 2, handled in onActivityResult.
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.popup_remark_in,
				R.anim.popup_remark_out);
	}

	final void showRemarkActivity() {
		Intent intent = new Intent(appContext, MonitorRemarkActivity.class);
		// Request code 1, handled in onActivityResult.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.popup_remark_in,
				R.anim.popup_remark_out);
	}

	private void showWakeUpMood() {
		Intent intent = new Intent(this, MonitorWakeUpMoodActivity.class);
		// Request code 0; onActivityResult then posts LockFinishRunnable after one second.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.popup_remark_in,
				R.anim.popup_remark_out);
	}

	private void openMainActivity() {
		Intent intent = new Intent(this, NewMainActivity.class);
		startActivity(intent);
	}

	final void openResultReport() {
		Intent intent = new Intent(appContext, MonitorResultReportActivity.class);
		// Passes the current sleep result and a wakeup flag, so it must run before
		// AppConfig.sleepResult is cleared.
		intent.putExtra("result", AppConfig.sleepResult);
		intent.putExtra("wakeup", true);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
		startActivity(intent);
	}

	private boolean isServiceRunning(Context mContext, String className) {
		boolean isLrunning = false;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares each running service's class name with className; returns false when none match
		// or the list is empty.
		List<ActivityManager.RunningServiceInfo> runServices = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : runServices) {

			Log.v(tag, "isServiceRunning::" + serviceInfo.service.getClassName());
			if (serviceInfo.service.getClassName().equals(className)) {
				isLrunning = true;
				break;
			}
		}
		return isLrunning;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float its[] = event.values;
		// Only proximity readings act; other sensor types are ignored, and any exception, such as
		// a missing wake lock, is printed and dropped.
		if (its != null) {
			try {

				if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
					Log.v(tag, "its[0]=" + its[0]);
					// A reading of 5.0 or less, and below the sensor's maximum range, counts as
					// near, e.g. the phone face down or covered. The isHeld checks keep the
					// acquire and release calls from
					// repeating.
					if (its[0] <= 5.0 && its[0] < event.sensor.getMaximumRange()) {
						Log.v(tag, "hands up in calling activity");

						if (!pmamWakeLock.isHeld()) {
							pmamWakeLock.acquire();
						}
					} else {
						Log.v(tag, "hands moved in calling activity");

						if (pmamWakeLock.isHeld()) {
							// With reference counting off, this single release drops the lock.
							pmamWakeLock.setReferenceCounted(false);
							pmamWakeLock.release();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Required by SensorEventListener; accuracy changes need no action here.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
