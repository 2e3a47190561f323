/*
 * Runs the home screen's audio player: it lists local type-3 audio items whose files exist, plays,
 * pauses, stops and skips them, counts down the chosen play time, and spins the cover image while
 * playing. The lifecycle drives it: onAttach takes both listener callbacks from the activity, then
 * onCreateView builds views, data, listeners and the message handler, and onResume rebuilds the
 * list and restores play state from one-shot AppMusicState flags. Commands go out through
 * AppMusicState.sendMusicAction with code 1 from startPlayingAnim, 2 from pausePlayback and 3 from
 * the stop paths. Shared state lives in UserData (position, audio id, remaining time, timer
 * minutes) and the static fields MusicUtil.isPaused and AppMusicState.readyToPlay.
 * MusicUtil.isPaused is set true when playback starts and false on pause or stop, so
 * togglePlayPause treats true as playing.
 */
package cn.com.beltaren.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.base.BaseFragment;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.main.adapter.MusicAdapter;
import cn.com.beltaren.main.model2.BinauralItem;
import cn.com.beltaren.main.doctor.DocMainAcitivity;
import cn.com.beltaren.main.model.MyAudioMainActivity;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.main.util.playMusic.MusicService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.main.view.CircleImageView;
import cn.com.beltaren.main.view.HorizontalListView;
import cn.com.beltaren.main.view.BbtPopup;
import cn.com.beltaren.main.view.TimingPopupWindow;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dao.BinauralBeatsDao;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.BinauralBeatsIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页音频播放界面
 */

public class MainFragment extends BaseFragment implements View.OnClickListener {
	String logTag = "MenuFragment";
	// 顶部 状态显示
	TextView todoText;
	LinearLayout tipLayout;
	TextView tipText;

	/** 当前fragment对应的View */
	View rootView;

	/** 获取到屏幕的宽度 */
	private static int screenWidth;

	/** 获取到屏幕的高度 */
	private static int screenHeight;
	private static int cropHeight;

	// 历史列表播放数据
	HorizontalListView historyList;
	MusicAdapter musicAdapter;
	// 设置背景   背景的全局变量
	LinearLayout leftBackground;
	LinearLayout rightBackground;
	private LinearLayout monitorLayout;
	Bitmap backgroundBitmap;// 背景图片

	Context appContext;
	Activity hostActivity;

	/**
	 * Minutes chosen for the play countdown, read from UserData in initData and again in
	 * setListeners; the value 9999 means unlimited, which shows the unlimited text and starts no
	 * countdown.
	 */
	int timerMinutes;// 播放时长
	TextView playTypeText;
	private TextView playTimeText;
	private AlwaysMarqueeTextView musicTitleText;// 音频的标题
	private RelativeLayout timeLayout;// 设置播放时长

	private ImageView moreImage;

	private List<BinauralItem> binauralList;

	/// 导航栏按钮
	private ImageView leftImage;
	private ImageView rightImage;

	private static MainFragment instance = null;

	/**
	 * Returns the instance held in the static field, creating it on the first call, so every later
	 * call gets the same fragment.
	 */
	public static MainFragment getInstance() {
        if (instance == null) {
            instance = new MainFragment();
        }
        return instance;
    }

	/**
	 * 播放控制相关
	 */
	// 头像的旋转动画
	private ObjectAnimator avatarAnimator;
	// 动画集合
	private AnimatorSet animatorSet;
	// 头像动画时长
	private static final int ANIM_DURATION = 32 * 1000;
	/**
	 * Each rotation animator waits 10 s before turning, then takes 32 s for one full turn.
	 */
	private static final int ANIM_START_DELAY = 10 * 1000;

	CircleImageView avatarView;
	// 旋转角度
	float avatarRotation;
	// 当前页面显示的按钮
	private ImageButton playPauseButton;
	// 上一首
	private Button previousButton;
	// 下一首
	private Button nextButton;

	// 倒计时
	PlayTimer countDownTimer;
	public Timer timer;
	public TimerTask timerTask;

	// 生命周期方法  获取到Activity   这个时候可以设置给监听器了
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both fields hold the attaching activity; appContext is used for resources, services and
		// UserData, hostActivity only for the BbtPopup.
		appContext = getActivity();
		hostActivity = getActivity();
		// The host activity must implement both MenuListener and NavigationListener; otherwise the
		// cast fails and a new ClassCastException carrying the activity's text is thrown, so
		// attaching to any other activity fails.
		try {
			menuListener = (MenuListener) activity;
			navigationListener = (NavigationListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MenuFragment");
		}
	}

	  // 回调接口
    public MenuListener menuListener;
    private NavigationListener navigationListener;
    /**
     * 定义一个获取MenuListener的存取器
     * @return
     */
    public MenuListener getMenuListener() {
        return menuListener;
    }

    /**
     * 定义一个设置MenuListener的存取器，用来设置监听对象
     * @param menuListener
     */
    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

	/**
	 * 点击监测按钮的回调
	 * */
	public interface MenuListener {
		public void onMonitorClick();
	}

	/**
	 * Callback for the left navigation image; onClick calls it through the listener taken in
	 * onAttach.
	 */
	public interface NavigationListener{
        public void onLeftClick();
    }

	/**
	 * ImageLoader's shared singleton; initImageLoader calls init on it each time the view is
	 * created.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;

	int loginState = 0;// 没登录的状态 0      登录的状态： 1

	private void initImageLoader() {
		// Loading, an empty URI and a failed load all show the audio_notloaded drawable; loaded
		// images are kept in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showStubImage(R.drawable.audio_notloaded).showImageForEmptyUri(R.drawable.audio_notloaded)
				.showImageOnFail(R.drawable.audio_notloaded).cacheOnDisc(true)
				.build();
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(appContext,"appvendor/cn.com.beltaren/rangkCache");
		// A 2 MB frequency-limited memory cache, an unlimited disk cache under the app's own cache
		// folder with MD5 file names, three threads, and LIFO order so the most recently requested
		// image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				appContext)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				// 5 s 连接超时， 30 s 读取超时
				.imageDownloader(new BaseImageDownloader(appContext, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// 全局初始化此配置
		this.imageLoader.init(config);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: initView must find the views before setListeners writes the
		// time text, initData must read timerMinutes before it is shown, and the handler is
		// registered last.
		rootView = inflater.inflate(R.layout.fragment_main, container, false);

		Log.e("xx","menu   c菜单界面，，，，，，");
		// Marks that the next play press should start a track from the saved position instead of
		// resuming a paused one.
		AppMusicState.readyToPlay = true;
		initImageLoader();
		initView();

		StatusBarUtil.adjustForStatusBar((Activity) (this.getActivity()),rootView.findViewById(R.id.fragment_main_state_bar_view));
		initData();
		setListeners();
		setupMusicHandler();
		return rootView;
	}

	/**
	 * 初始化 View 空间
	 **/
	@Override
	protected void initView() {
		// logTag 用来打印log的
		Log.e(logTag, "initView----------------------------------------------------------     ");

		leftImage = (ImageView) rootView.findViewById(R.id.id_iv_left);
		rightImage = (ImageView) rootView.findViewById(R.id.id_iv_right);

		historyList = (HorizontalListView) rootView.findViewById(R.id.main_myhis_lis);
		leftBackground = (LinearLayout) rootView.findViewById(R.id.main_llbg);//  左侧背景

		rightBackground = (LinearLayout) rootView.findViewById(R.id.main_llbg2);
		//style右侧背景
		rootView.findViewById(R.id.fragment_main_state_bar_view).setBackgroundColor(appContext.getResources().getColor(R.color.transparent));
		rightBackground.setBackgroundColor(appContext.getResources().getColor(R.color.transparent));

		playTypeText = (TextView) rootView.findViewById(R.id.main_play_type);// 播放模式
		timeLayout = (RelativeLayout) rootView.findViewById(R.id.main_rl_time);//  时间 点击设置
		monitorLayout = (LinearLayout) rootView.findViewById(R.id.ll_monitor);//   监测
		moreImage = (ImageView) rootView.findViewById(R.id.main_iv_more);//  更多
		musicTitleText = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_music_title);// 显示当前音频的标题
		playTimeText = (TextView) rootView.findViewById(R.id.main_play_time);//  播放时长

		// 无音频时的提示
		tipLayout = (LinearLayout) rootView.findViewById(R.id.main_ll_tip);
		tipText = (TextView) rootView.findViewById(R.id.main_tv_state_tip);
		todoText = (TextView) rootView.findViewById(R.id.main_tv_state_todo);

		avatarView = (CircleImageView) rootView.findViewById(R.id.main_playavatar);
		playPauseButton = (ImageButton) rootView.findViewById(R.id.main_play_pause);  //  播放按钮
		previousButton = (Button) rootView.findViewById(R.id.btn_previous);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);

		// Every clickable view reports to this fragment, and onClick routes by view id.
		todoText.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		monitorLayout.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		playTypeText.setOnClickListener(this);
		timeLayout.setOnClickListener(this);

		// 头像动画效果
		startAvatarAnimation(0f);

	}

	/**
	 * 初始化数据
	 **/
	@Override
	protected void initData() {
		// These DAOs back loadBinauralList and the status updates in loadMusicList.
		medixMusicDao = new MedixMusicIfcImpl(appContext);
		binauralDao = new BinauralBeatsIfcImpl(appContext);

		// Starts MusicService, whose static playState the play, pause and stop paths below set.
		Intent intent = new Intent(appContext, MusicService.class);
		appContext.startService(intent);
		//从配置文件读取时间
		timerMinutes = UserData.getTimerMinutes(appContext);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("omg", "我回来了    嘻嘻");
		if (!AppMusicState.needHandlerInit) {
			// Message 2025 is posted to this fragment's own handler only when
			// AppMusicState.needHandlerInit is false.
			musicHandler.sendEmptyMessage(2025);
		}
		// May raise AppMusicState.isUpdate when a listed file has gone, which forces the list
		// refresh below so that entry is dropped.
		checkMissingMusic();

		if (AppMusicState.isUpdate) {// 如果是更新音乐
			AppMusicState.isUpdate = false;
			AppMusicState.readyToPlay = true;
			// Without an adapter the refresh is skipped here, yet isUpdate is still cleared.
			if(musicAdapter!=null){
				Log.e("omg", "我回来了    isUpdate  数据");
				refreshList();
			}

		}
		loadBinauralList();
		// setListeners redraws the full chosen duration and refreshCountdown then overwrites it
		// with the saved remaining time, so this order makes the remaining time win; the reset
		// check runs last so a pending reset overrides the restored state.
		setListeners();
		refreshCountdown();
		restorePlayState();
		handleResetFlag();
	}

	/**
	 * Scans type-3 entries and stops at the first whose local file is missing, setting isUpdate;
	 * an empty list or all files present leaves the flag unchanged.
	 */
	private void checkMissingMusic() {
		for (int i = 0; i < AppMusicState.audioList.size(); i++) {
			if (AppMusicState.audioList.get(i).getType() == 3) {
				if (!AppMusicState.isFileExists(AppMusicState.audioList.get(i).getLocalPath())){
					AppMusicState.isUpdate = true;
					break;
				}
			}
		}
	}

	private void refreshCountdown() {
		// Saved remaining time is in milliseconds; 0 or 1 second is treated as no countdown left
		// and the text is left as is, while 125000 ms gives 125 s and shows "02:05".
		long k = UserData.getRemainingTime(appContext) / 1000;
		Log.e(logTag, "开启倒计时 k " + k);
		if (k == 1 || k == 0) {

		} else {
			playTimeText.setText(formatTime(k));
		}
	}

	private void handleResetFlag() {
		// One-shot flag: it is cleared before resetPlayer runs so the reset happens once per
		// request.
		if (AppMusicState.needReset) {
			AppMusicState.needReset = false;
			resetPlayer();
		}
	}

	private void restorePlayState() {
		// One-shot flag, so the restore runs only on the first resume after it is raised.
		if (AppMusicState.needRestorePlayState) {
			AppMusicState.needRestorePlayState = false;
			if (MusicUtil.isPaused) {
				Log.e("omg", "我回来了 正在播放");
				// With no saved audio id (-1), track 0 becomes current and its id is saved; this
				// path needs a non-empty playList.
				if (UserData.getPlayAudioId(appContext) == -1) {
					UserData.setPlayPosition(appContext, 0);
					Log.e("omg", "我回来了   == -1");
					showTrack(0);
					UserData.setPlayAudioId(appContext,
							AppMusicState.playList.get(0)
									.getMixId());

				}

				// The old animator is cancelled and a fresh one from angle 0 is built and started,
				// so the cover turns again while playing.
				if (avatarAnimator != null) {
					avatarAnimator.cancel();
				}
				showTrack(UserData.getPlayPosition(appContext));
				startAvatarAnimation(0);
				playPauseButton.setVisibility(View.VISIBLE);
				animatorSet.start();
				setPlayIcon(R.drawable.home_pause);
			} else {
				Log.e("omg", "我回来了   暂停了 MusicUtil.play_position  " + UserData.getPlayPosition(appContext));
				showTrack(UserData.getPlayPosition(appContext));
				// Paused: the countdown object is dropped but the remaining time saved in UserData
				// stays, so resumeAfterPause can continue from it; the animator is rebuilt from
				// avatarRotation without being started.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}

				setPlayIcon(R.drawable.home_play);

				if (avatarAnimator != null) {
					avatarAnimator.cancel();
				}
				startAvatarAnimation(avatarRotation);
			}

			// musicAdapter is dereferenced here, so this path relies on refreshList having created
			// it.
			musicAdapter.notifyDataSetChanged();
		}
	}

	private void loadBinauralList() {
		// Reloaded on every resume; the play paths read the name of element 0, so they need this
		// list to be non-empty.
		this.binauralList = this.binauralDao.loadAll();
	}

	MedixMusicDao medixMusicDao;
	private BinauralBeatsDao binauralDao;

	/**
	 * Builds the playlist from type-3 entries of audioList whose local file exists; other types
	 * are skipped, so [type 3 present, type 3 missing, type 1] yields one item.
	 */
	private List<AudioItem> loadMusicList() {
		List<AudioItem> arrayList = new ArrayList<AudioItem>();
		for (int i = 0; i < AppMusicState.audioList.size(); i++) {
			if (AppMusicState.audioList.get(i).getType() == 3) {
				if (AppMusicState.isFileExists(AppMusicState.audioList.get(i).getLocalPath())) {
					arrayList.add(AppMusicState.audioList.get(i));
				}else{
					Log.e(logTag,"本地文件不存在,,,悲催的事   赶脚修改数据库  "+AppMusicState.audioList.get(i).getTitle());
					// A missing file is marked status 4 both in memory and in the database.
					AppMusicState.audioList.get(i).setStatus(4);
					medixMusicDao.updateStatus(
							AppMusicState.audioList.get(i).getAudioId(), 4);
					// If the missing item is the current one: when it is the only entry in
					// audioList, stop action 3 is sent for its path, the saved id is cleared to -1
					// and message 11500 is posted; otherwise stopPlayback stops the current
					// position and resets the player.
					if(UserData.getPlayAudioId(appContext)== AppMusicState.audioList.get(i).getMixId()){
						if(AppMusicState.audioList.size()==1){
							AppMusicState.sendMusicAction(3,AppMusicState.resolveMusicPath(
									AppMusicState.audioList.get(i).getLocalPath()),appContext);
							UserData.setPlayAudioId(appContext, -1);
							musicHandler.sendEmptyMessage(11500);
						}else{
							stopPlayback();
						}
					}
				}
			}
		}
		return arrayList;
	}

	@Override
	protected void setListeners() {
		// Re-attached and re-read on each resume, so a duration changed in TimingPopupWindow shows
		// up when returning.
		historyList.setOnItemClickListener(new ItemClickListener(this));
		// 时间  播放时长
		timerMinutes = UserData.getTimerMinutes(appContext);
		updateTimeDisplay();
	}

	// 显示正在播放
	private void showTrack(int position) {
		// The position must be a valid index into playList; the cover image loads asynchronously
		// and ImageLoadingCallback receives it.
		musicTitleText.setText(AppMusicState.playList.get(position).getTitle());
		imageLoader.loadImage(AppMusicState.playList.get(position).getImageUrl(),
				displayOptions, new ImageLoadingCallback(this));
	}

	private void playTrack(int position) {
		// Shows the track, then resumePlayback starts a full-length countdown and playback.
		showTrack(position);
		resumePlayback();
	}

	/**
	 * Scales the bitmap so it fills the screen, after the status bar height has been cut from its
	 * bottom, then takes a top-left crop of screenWidth by screenHeight. If any step
	 * fails, the scaled bitmap is returned when there is one; otherwise the original is returned.
	 */
	Bitmap cropToScreen(Bitmap backgroundBitmap) { // 剪切屏幕
		Bitmap abbitmap = null;
		int width = backgroundBitmap.getWidth();
		try {
			// Reads the status_bar_height id from com.android.internal.R$dimen through reflection;
			// any failure on this path drops to the catch block.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object obj = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int size = Integer.parseInt(field.get(obj).toString());
			getResources().getDimensionPixelSize(size);
			int statusBarHeight = getResources().getDimensionPixelSize(size);

			// The local cropHeight shadows the static field of the same name, which stays
			// untouched.
			int cropHeight = backgroundBitmap.getHeight() - statusBarHeight;
			float scaleW = screenWidth / (float) width;
			float scaleH = screenHeight / (float) cropHeight;
			Matrix matrix = new Matrix();
			// The larger scale is chosen so the scaled image covers the screen in both directions:
			// 720x1300 with a 50 px bar gives 720x1250; on 1080x1920, scaleW 1.5 and scaleH 1.536,
			// so it scales by 1.536 to about 1106x1920.
			if (scaleW > scaleH) {
				matrix.postScale(scaleW, scaleW);
			} else {
				matrix.postScale(scaleH, scaleH);
			}
			abbitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, width,
					cropHeight, matrix, true);
			// Needs screenWidth and screenHeight from measureScreen; if they are zero or larger
			// than the scaled image, createBitmap throws and the catch returns the scaled bitmap.
			backgroundBitmap = Bitmap.createBitmap(abbitmap, 0, 0, screenWidth,
					screenHeight);
		} catch (Exception e) {
			// 裁剪失败时返回已缩放的图片
			if (abbitmap != null) {
				backgroundBitmap = abbitmap;
			}
		}
		return backgroundBitmap;
	}

	/**
	 * The background work only registers a BlurBackgroundListener on leftBackground with the given
	 * bitmaps and returns null; the rest happens when that view is next about to draw, and
	 * onPostExecute just passes null to applyResult.
	 */
	class BlurTask extends AsyncTask<Bitmap, Integer, Object> {
		final MainFragment fragment = MainFragment.this;

		@Override
		protected Object doInBackground(Bitmap... backgroundBitmaps) {
			return blurBackground(backgroundBitmaps);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Bitmap) result);
		}

		protected Bitmap blurBackground(Bitmap... backgroundBitmaps) {
			leftBackground.getViewTreeObserver().addOnPreDrawListener(
					new BlurBackgroundListener(BlurTask.this,
							backgroundBitmaps));
			return null;
		}
		protected void applyResult(Bitmap result) {
			super.onPostExecute(result);

		}

	}

	/**
	 * Fills the static screen size that cropToScreen scales and crops to, so it must run before
	 * cropToScreen.
	 */
	public void measureScreen(Activity a) {
		DisplayMetrics metrics = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	// -----------------------------------------监听---------------------------------------------

	@Override
	public void onClick(View v) {

		// Stays null in the branches that open no activity.
		Intent intent = null;
		switch (v.getId()) {

		case R.id.main_play_pause:  //播放
			togglePlayPause();
			break;
		case R.id.id_iv_left:
			navigationListener.onLeftClick();

			break;
		case R.id.id_iv_right:// 档案切换
			intent = UserData.isLogin(appContext) ? new Intent(appContext,
					DocMainAcitivity.class) : new Intent(appContext,
					LoginActivity.class);

			startActivity(intent);

			getActivity().overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
			break;

		case R.id.btn_previous:// 主界面 往前
			// Needs a login and a non-empty playlist. A saved position of -1 means nothing chosen
			// yet, so track 0 starts; a saved 3 switches to 2, and a saved 0 shows the
			// already-first message.
			if (UserData.isLogin(appContext)
					&& AppMusicState.playList.size() > 0
					&& AppMusicState.playList.size() > 0) {
				if (UserData.getPlayPosition(appContext) != -1) {
					int position = UserData.getPlayPosition(appContext) - 1;
					Log.e("xx", "播放    position  " + position);
					if (position >= 0) {
						switchTrack(position);
					} else {// 已经是第1首！
						Log.e("xx", "没上一首");
						DialogUtil.showMessage(appContext, "已经是最前面一首音频");
					}
				} else {
					switchTrack(0);
					Log.e("xx", "首次    没上一首");
				}
			}
			break;
		case R.id.btn_next:// 主界面  往后
			if (UserData.isLogin(appContext)
					&& AppMusicState.playList.size() > 0) {
				// With 5 items a saved 3 switches to 4, while a saved 4 gives 5, which is past
				// size minus one, so the already-last message shows.
				if (UserData.getPlayPosition(appContext) != -1) {
					int position = UserData.getPlayPosition(appContext) + 1;
					Log.e("xx", "播放    position  " + position);
					if (position <= AppMusicState.playList.size() - 1) {
						switchTrack(position);
					} else {// 最后一首！
						Log.e("xx", "没下一首");
						DialogUtil.showMessage(appContext, "已经是最后面一首音频");
					}
				} else {
					switchTrack(0);
					Log.e("xx", "首次    没下一首");
				}
			}
			break;
		case R.id.main_play_type:// 播放模式的切换
			BbtPopup.getInstance(appContext,binauralList,backgroundBitmap,hostActivity).show(this.rootView);

			break;
		case R.id.main_rl_time:// 时长的设置
			TimingPopupWindow timingWindow = TimingPopupWindow
					.getInstance(appContext);
			timingWindow.show(this.rootView);
			break;
		case R.id.main_iv_more:// 更多   切换音频
			intent = UserData.isLogin(appContext) ? new Intent(
					getActivity(), MyAudioMainActivity.class) : new Intent(
					appContext, LoginActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
			break;
		case R.id.main_tv_state_todo:
			// The target depends on loginState as set by refreshList.
			if (loginState == 0) {
				intent = new Intent(appContext, LoginActivity.class);
			} else if (loginState == 1) {
				intent = new Intent(appContext, MyAudioMainActivity.class);
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
			break;
		case R.id.ll_monitor: // 监测
			menuListener.onMonitorClick();// 调用回调方法
			break;

		}

	}

	/**
	 * 开启    暂停    播放  统一按钮
	 **/
	final void togglePlayPause() {
		// Playing pauses; otherwise readyToPlay picks between starting the saved position fresh
		// and resuming after a pause, and it is cleared so the next press after a pause resumes.
		if (MusicUtil.isPaused) {
			Log.e("xx","暂停    ");
			pausePlayback();// 暂停
		} else {
			Log.e("xx", "播放    "+AppMusicState.readyToPlay);
			if (AppMusicState.readyToPlay) {// 准备好播放了
				AppMusicState.readyToPlay = false;
				startPlayback(UserData.getPlayPosition(appContext));
			} else {
				resumeAfterPause();// 暂停后继续
			}
		}
	}

	private void startPlayback(int position) {
		UserData.setPlayPosition(appContext, position);
		UserData.setPlayAudioId(appContext,
				AppMusicState.playList.get(position).getMixId());
		// 立即停止所有播放的音频！
		stopAll();
		startAvatarAnimation(0);
		showTrack(position);

		long k;// 倒计时
		if (timerMinutes == 9999) { // 无限
			// 不开启倒计时！
		} else {// 开启倒计时
			k = UserData.getRemainingTime(appContext) / 1000;
			Log.e(logTag, "开启倒计时 k " + k);
			if (k == 1 || k == 0) {
				startTimer(timerMinutes * 60);
			} else {// 继续，，，暂停的
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				countDownTimer = new PlayTimer(
						UserData.getRemainingTime(appContext), 1000);
				countDownTimer.start();// 开启倒计时
			}
		}

		UserData.setPlayAudioId(appContext,
				AppMusicState.playList.get(UserData.getPlayPosition(appContext))
						.getMixId());
		BbtPopup pt = BbtPopup.getInstance(appContext,binauralList,backgroundBitmap,hostActivity);
		pt.sendSelectedTrack();
		// Shows the first binaural item's name, so binauralList must not be empty.
		playTypeText.setText(binauralList.get(0).getName());
		// Each path sets playState to its own value: STATE_STOP before a fresh start, STATE_PAUSE
		// before resuming, STATE_PLAY before pausing.
		MusicService.playState = MusicUtil.STATE_STOP;
		// 开始播放 动画文字
		startPlayingAnim();

		Log.e(logTag,"播放的位置 1--  " + UserData.getPlayPosition(appContext));
		Log.e(logTag,"播放的ID 1 --  " + UserData.getPlayAudioId(appContext));
	}

	/**
	 * Records the new position and id and stops the current track, then playTrack shows it and
	 * resumePlayback starts a fresh full countdown and playback.
	 */
	void switchTrack(int position) {
		UserData.setPlayPosition(appContext, position);
		UserData.setPlayAudioId(appContext,
				AppMusicState.playList.get(position).getMixId());
		stopAll();
		startAvatarAnimation(0);
		playTrack(position);
		Log.e(logTag,"播放的位置 2--  " + UserData.getPlayPosition(appContext));
		Log.e(logTag,"播放的ID 2 --  " + UserData.getPlayAudioId(appContext));
	}

	@Override
	protected void setupMusicHandler() {
		super.setupMusicHandler();
		// The handler is bound to this fragment and registered with MessageCenter, whose
		// getHandler() is the target of the 1793 and 11400 messages posted below.
		musicHandler = new MainMessageHandler(this);
		MessageCenter.getInstance(appContext).registerHandler(musicHandler);
	}

	/**
	 * 重置播放器
	 **/
	final void resetPlayer() {
		// Animations and the countdown are cancelled and nulled so nothing from the old track
		// keeps running or ticking.
		if (animatorSet != null) {
			Log.e("xx", "stop   animSet.cancel(); 3");
			animatorSet.cancel();
			animatorSet = null;
		}
		if (avatarAnimator != null) {
			Log.e("xx", "stop  mAniAvatar.cancel(); 4");
			avatarAnimator.cancel();
			avatarAnimator = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		playPauseButton.setVisibility(View.GONE );
		avatarView.setImageDrawable(appContext.getResources().getDrawable(R.drawable.home_player));
		startAvatarAnimation(0);
		// View.setBackground exists from API 16; older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			leftBackground.setBackground(getResources().getDrawable(R.drawable.main_leftbg));
		}else{
			leftBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_leftbg));
		}

		//style右侧背景
		rootView.findViewById(R.id.fragment_main_state_bar_view).setBackgroundColor(appContext.getResources().getColor(R.color.transparent));
		rightBackground.setBackgroundColor(appContext.getResources().getColor(R.color.transparent));

		 updateTimeDisplay();
		// Back to the idle state: not playing, the next press starts fresh, no saved audio id, and
		// remaining time 0, so refreshCountdown leaves the duration text alone.
		MusicUtil.isPaused = false;
		AppMusicState.readyToPlay = true;// 准备好了可以播放       准备好了   传true     播放了  false
		UserData.setPlayAudioId(appContext, -1);
		UserData.setRemainingTime(appContext, 0);
		musicTitleText.setText(appContext.getResources().getString(R.string.main_test_sleep_title));
		BbtPopup pt = BbtPopup.getInstance(appContext,binauralList,backgroundBitmap,hostActivity);
		pt.sendSelectedTrack();
	}

	private void stopPlayback() {
		Log.e(logTag, "停止的 位置  : "+UserData.getPlayPosition(appContext));
		// A stop action is sent only when a position is saved and the playlist has items;
		// resetPlayer runs in every case.
		if(UserData.getPlayPosition(appContext)==-1){

		}else{
			if(AppMusicState.playList.size()>0){
				AppMusicState.sendMusicAction(3,AppMusicState.resolveMusicPath(
						AppMusicState.playList.get(
								UserData.getPlayPosition(appContext))
								.getLocalPath()),appContext);
			}

		}
		resetPlayer();
	}


	/**
	 * 更新播放时间显示
	 */
	final void updateTimeDisplay() {
		int timeChoice = timerMinutes;// 播放时长
		Message msg = Message.obtain();
		String timeText;
		// 9999 shows the unlimited text; any other value shows whole minutes, so 30 becomes
		// "30:00".
		if (timeChoice == 9999) {
			msg.obj = getString(R.string.mixtime_unlimit);
			timeText = getString(R.string.mixtime_unlimit);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(timeChoice);
			builder.append(":");
			builder.append("00");
			Log.v("handleTime", "builder::" + builder.toString());
			timeText = builder.toString();
			msg.obj = builder.toString();
		}
		// The same text goes as message 1793 to the MessageCenter handler only when one is
		// registered; the on-screen text is set either way.
		if (MessageCenter.getInstance(appContext).getHandler() != null) {
			msg.what = 1793;// 播放时长
			MessageCenter.getInstance(appContext).getHandler().sendMessage(msg);
		}
		playTimeText.setText(timeText);
	}

	/**
	 * 按秒数开启倒计时
	 * */
	void startTimer(int time   ) {
		// time is in seconds: 30 minutes gives 1800, saved as 1800000 ms, with a tick every 1000
		// ms; any earlier countdown is cancelled first so only one runs.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		UserData.setRemainingTime(appContext, time * 1000); // 秒转毫秒
		countDownTimer = new PlayTimer(time * 1000, 1000);
		countDownTimer.start();// 开启倒计时

	}

	private String formatTime(long h) {
		String hour;
		// The first field is whole minutes modulo 60 and the second is seconds, each zero-padded
		// to two digits; 3725 s gives 62 % 60 = 2 and 5, so "02:05", and full hours are not shown.
		hour = (h / 60)%60 >= 10 ? String.valueOf((h / 60)%60) : "0"+ String.valueOf((h / 60)%60);

		String mi;
		mi = h % 60 >=10? String.valueOf(h % 60):"0"+String.valueOf(h % 60);
		String time = hour+":"+mi;
		return time;
	}

	// 播放倒计时
	class PlayTimer extends CountDownTimer {
		public PlayTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// At the end the display reads 00:00, playback is stopped through stopAll (which puts
			// the saved remaining time back to the full duration), and message 11400 is posted
			// when a handler is registered.
			playTimeText.setText("00:00");// 播放时长

			stopAll();
			if (MessageCenter.getInstance(appContext).getHandler() != null) {
				Message msg = Message.obtain();
				msg.what = 11400;
				MessageCenter.getInstance(appContext).getHandler().sendMessage(msg);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long k= millisUntilFinished/1000;
			String timeStr = formatTime(k);
			playTimeText.setText(timeStr);
			// Saving the remaining milliseconds on each tick lets resumeAfterPause and
			// startPlayback carry on from this point after a pause or a return to the screen.
			UserData.setRemainingTime(appContext, (int) (millisUntilFinished));// 保存剩余时间

			/**
			 *  把倒计时的剩余时间发送出去
			 */
			if (MessageCenter.getInstance(appContext).getHandler() != null) {
				Message msg = Message.obtain();
				msg.what = 1793;
				msg.obj = timeStr;
				MessageCenter.getInstance(appContext).getHandler().sendMessage(msg);
			}

		}
	}

	final void refreshList() {
		// The list is rebuilt from disk state each time; an existing adapter is given the new
		// items instead of being replaced.
		AppMusicState.playList = loadMusicList();// 音乐数据
		if (AppMusicState.playList.size() > 0) {
			loginState = 2;/////////////////////第二种情况    有数据
			tipLayout.setVisibility(View.GONE);
			if (musicAdapter == null) {
				this.musicAdapter = new MusicAdapter( appContext, AppMusicState.playList, displayOptions, imageLoader);
			} else {
				musicAdapter.setItems(AppMusicState.playList);
			}

			historyList.setAdapter(this.musicAdapter);

			// The last played item is looked up only when a fresh start is pending.
			if (AppMusicState.readyToPlay) {
				restoreSelection();
			}
			historyList.setVisibility(View.VISIBLE);
		} else {
			tipLayout.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			if (!UserData.isLogin(appContext)) {
				loginState = 0;////////////////////0     第一种情况    未登录
				tipText.setText(appContext.getResources().getString(R.string.main_audio_tip_nologin_1));
				todoText.setText(appContext.getResources().getString(R.string.main_audio_tip_tologin));
			} else {
				loginState = 1;/////////////第三种情况    没数据
				tipText.setText(appContext.getResources().getString(R.string.main_audio_tip_nodata_1));
				todoText.setText(appContext.getResources().getString(R.string.main_audio_tip_tomusic));
			}
		}
	}

	// 设置上次保存的播放位置  光标
	private void restoreSelection() {
		Log.e("dev","设置上次播放的位置  SharedPreferencesUtil.getAudioIDSelectId(context)  1    "+UserData.getPlayAudioId(appContext));
		for (int i = 0; i < AppMusicState.playList.size(); i++) {
			Log.e("dev","设置上次播放的位置  MusicUtil.tempLis.get(i).getMix_id()   2   "+AppMusicState.playList.get(i).getMixId());
			// A saved id of -1 clears readyToPlay and ends the loop on the first pass; an empty
			// list leaves it unchanged, and no matching id changes nothing.
			if (UserData.getPlayAudioId(appContext) == -1) {
				AppMusicState.readyToPlay = false;
				break;
			} else if (AppMusicState.playList.get(i).getMixId() == UserData
					.getPlayAudioId(appContext)) {
				UserData.setPlayPosition(appContext, i);
				// While playing, readyToPlay is cleared; otherwise the match is shown with the
				// play icon and a cover rotation from angle 0.
				if (MusicUtil.isPaused) {
					AppMusicState.readyToPlay = false;
				} else {
					// 头像动画效果
					startAvatarAnimation(0);// 头像  动画停止
					setPlayIcon(R.drawable.home_play);
					showTrack(i);
				}
				if(musicAdapter!=null){
					musicAdapter.setSelectedIndex(i);
				}
				break;
			}
		}

	}

	/**
	 * 开始播放当前位置的音频
	 */
	public void resumePlayback() {
		// 启动倒计时！
		if (timerMinutes == 9999) {
		} else {
			// Unlike resumeAfterPause, this always starts a full-length countdown, discarding any
			// saved remaining time.
			startTimer(timerMinutes * 60);// 立即开始
		}

		UserData.setPlayAudioId(appContext,
				AppMusicState.playList.get(UserData.getPlayPosition(appContext))
						.getMixId());
		BbtPopup pt = BbtPopup.getInstance(appContext,binauralList,backgroundBitmap,hostActivity);
		pt.sendSelectedTrack();
		playTypeText.setText(binauralList.get( 0).getName());
		MusicService.playState = MusicUtil.STATE_STOP;
		// 开始播放 动画文字
		startPlayingAnim();
	}

	// 暂停之后继续播放
	public void resumeAfterPause() {
		if (countDownTimer != null) {
			countDownTimer.cancel();// 取消倒计时
			countDownTimer = null;
		}
		Log.e(logTag, "暂停之后的播放----choice  " + timerMinutes);
		// Continues from the remaining time saved by the last tick or reset, unless the duration
		// is unlimited.
		if (timerMinutes != 9999) {
			Log.e(logTag, "暂停之后的播放-----"
					+ UserData.getRemainingTime(appContext));
			countDownTimer = new PlayTimer(
					UserData.getRemainingTime(appContext), 1000);// 设置时长倒计时
			countDownTimer.start();// 开启倒计时
		}
		MusicService.playState = MusicUtil.STATE_PAUSE;
		startPlayingAnim();
	}

	// 动画交互
	public void startPlayingAnim() {
		// The animator is rebuilt from avatarRotation, and a new AnimatorSet replaces the one
		// built there before it starts; the turn begins after the 10 s delay. Needs musicAdapter
		// and a valid saved position.
		startAvatarAnimation(avatarRotation);

		musicAdapter.setSelectedIndex(UserData.getPlayPosition(appContext));
		UserData.setPlayAudioId(appContext,
				AppMusicState.playList.get( UserData.getPlayPosition(appContext)).getMixId());
		AppMusicState.sendMusicAction(1,AppMusicState.resolveMusicPath(
				AppMusicState.playList.get(UserData.getPlayPosition(appContext))
				.getLocalPath()),appContext);
		// From here togglePlayPause treats the track as playing.
		MusicUtil.isPaused = true;

		 // 动画开始
		playPauseButton.setVisibility(View.VISIBLE);
		animatorSet = new AnimatorSet();
		animatorSet.play(avatarAnimator);
		animatorSet.start();   // 动画开始
		setPlayIcon(R.drawable.home_pause);

	}

	// 暂停
	public void pausePlayback() {
		if (countDownTimer != null) {
			countDownTimer.cancel();// 取消倒计时
			countDownTimer = null;
		}

		// The countdown is dropped but the remaining time saved by the last tick stays, and the
		// animator is rebuilt from avatarRotation without being started.
		musicAdapter.setSelectedIndex(UserData.getPlayPosition(appContext));
		MusicService.playState = MusicUtil.STATE_PLAY;
		AppMusicState.sendMusicAction(2,AppMusicState.resolveMusicPath(
				AppMusicState.playList.get(UserData.getPlayPosition(appContext))
				.getLocalPath()),appContext);

		MusicUtil.isPaused = false;
		// 动画停止暂停
		setPlayIcon(R.drawable.home_play);
		if (avatarAnimator != null) {
			avatarAnimator.cancel();
		}

		// 旋转角度
		startAvatarAnimation(avatarRotation);
	}

	// 切换音频的时候    ||   播放完毕  时停止播放
	public void stopAll() {
		BbtPopup pt = BbtPopup.getInstance(appContext,binauralList,backgroundBitmap,hostActivity);
		pt.sendSelectedTrack();
		setPlayIcon(R.drawable.home_play);
		musicAdapter.setSelectedIndex(UserData.getPlayPosition(appContext));
		if (timerMinutes == 9999) {
			// 无需重置
		} else {// 重置剩余时间
			// The saved remaining time goes back to the full duration, so the next start counts
			// from the beginning.
			UserData.setRemainingTime(appContext, timerMinutes * 60 * 1000);
		}
		// Stop action 3 is sent for the track at the saved position, so playList must have that
		// index.
		AppMusicState.sendMusicAction(3,AppMusicState.resolveMusicPath(
				AppMusicState.playList.get(UserData.getPlayPosition(appContext))
				.getLocalPath()),appContext);

		MusicUtil.isPaused = false;

		if (animatorSet != null) {
			Log.e("xx", "stop   animSet.cancel(); 1");
			animatorSet.cancel();
			animatorSet = null;
		}
		// Both animation objects end null; the play paths shown rebuild them through
		// startAvatarAnimation or startPlayingAnim before using them.
		if (avatarAnimator != null) {
			Log.e("xx", "stop  mAniAvatar.cancel(); 2");
			avatarAnimator.cancel();
			avatarAnimator = null;
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	//	属性动画变换图片旋转效果
	private void startAvatarAnimation(float rotation) {
		// Turns from rotation to rotation plus 360, so 90 gives 90 to 450, at constant speed over
		// 32 s after a 10 s delay; the set is built but not started, which callers do.
		avatarAnimator=  ObjectAnimator.ofFloat(avatarView, "rotation", new float[]{rotation,rotation+360});
		avatarAnimator.addUpdateListener(new RotationListener(this));
		avatarAnimator.setDuration(ANIM_DURATION);
		avatarAnimator.setInterpolator(new LinearInterpolator());// 设置匀速插值器
		avatarAnimator.setStartDelay(ANIM_START_DELAY);
		animatorSet = new AnimatorSet();
		animatorSet.play(avatarAnimator);
	}


	/**
	 * Also makes the button visible, so it shows again after resetPlayer hid it.
	 */
	private void setPlayIcon(int res) {
		playPauseButton.setVisibility(View.VISIBLE);
		playPauseButton.setImageResource(res);
	}

}
