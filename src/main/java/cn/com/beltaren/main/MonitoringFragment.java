/*
 * Monitoring start screen: three icons choose a wake mode (none, regular alarm, smart nap) and
 * flip a three-page ViewPager to match, while text shows the hours left until the alarm and the
 * chosen monitoring device. onCreateView runs createHandler, loadSettings, initStatusBar,
 * findViews and setupViews in that order, because the battery receiver is built with the handler
 * and setupViews wires up the page fragments and views that the earlier steps create. The mode
 * flags are saved to UserData on every change. MonitoringHandler, which the chart and timer pages
 * and the battery receiver are given, updates snapMode, the alarm text and batteryCharged.
 */
package cn.com.beltaren.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.com.beltaren.LockActivity_new;
import cn.com.beltaren.R;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.monitoring.ChooseMonitorActivity;
import cn.com.beltaren.monitoring.MonitorResultReportActivity;
import cn.com.beltaren.monitoring.MonitorSettingActivity;
import cn.com.beltaren.monitoring.fragments.MonitorChartFragment;
import cn.com.beltaren.monitoring.fragments.MonitorClockFragment;
import cn.com.beltaren.monitoring.fragments.TimerFragment;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.battery.BatteryStatusReceiver;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.MyDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MonitoringFragment extends cn.com.beltaren.base.BaseFragment
implements android.view.View.OnClickListener{
	/**
	 * 错误日志 TAG
	 */
	private 
	final String TAG = "MonitoringFragment";	
	
	/**
	 * Created once per view in loadSettings with the handler and batteryMessage, so its updates
	 * reach MonitoringHandler as what 7.
	 */
	private BatteryStatusReceiver batteryReceiver;
	/**
	 * Created in onCreateView on the main thread, so the no-argument Handler binds to the main
	 * looper and MonitoringHandler can touch views directly.
	 */
	private Handler handler;
	
	public ViewPager viewPager;
	/**
	 * Page list in pager order: 0 clock, 1 chart, 2 timer. This order must match the mode numbers
	 * that selectMode passes to setCurrentItem and the position switch in instantiateItem.
	 */
	public ArrayList<Fragment> fragments;
	public MonitorPagerAdapter pagerAdapter;
	
	/**
	 * Shared with the chart and timer pages, and passed to them again whenever the adapter
	 * re-instantiates them.
	 */
	private ScrollView scrollView;
	/** 根视图 */
	private View rootView;
	
	/** 返回按钮 */
	private ImageButton backButton;
	
	/** 唤醒方式 */
	private RelativeLayout clockTimeLayout;
	private TextView timeText;		// 距唤醒的时间文本
	/**
	 * Package-private because MonitoringHandler rewrites it with the smart-nap description;
	 * selectMode shows or hides it depending on the mode.
	 */
	TextView clockStatusText;
	private ImageView closeClockIcon;
	private ImageView openClockIcon;
	private ImageView timerClockIcon;
	
	/** 检测方式 */
	private RelativeLayout selectEquipmentLayout;
	private ImageView equipmentIcon;
	private TextView equipmentText;
	
	/** 启动监测 */
	private RelativeLayout startLayout;
	
	/** 设置、历史记录按钮 */
	private ImageView settingIcon;
	private ImageView historyIcon;
	
	/** ViewPager 页面 */
	public 
	MonitorClockFragment clockFragment;
	
	public 
	MonitorChartFragment chartFragment;
	
	public 
	TimerFragment summaryFragment;
	
	/** Handler what */
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;
	private final int codeSix = 6;
	/**
	 * Message what used by the battery receiver; it must equal case 7 in MonitoringHandler.
	 */
	private final int batteryMessage = 7;
	
	/** 唤醒类型 */
	private final int typeOne = 1;
	private final int typeTwo = 2;
	/**
	 * Holds 3, 4 or 5 and picks which smart-nap description selectMode shows; the default 4 stays
	 * if the stored nap mode is not 1 to 3.
	 */
	int snapMode = 4; // 智能唤醒模式
	
	private int clockMode;	// 当前唤醒方式(无唤醒=0，智能唤醒=2)
	/**
	 * Together these two flags encode the wake mode: timerEnabled true means smart nap, otherwise
	 * openEnabled true means regular alarm, otherwise none. restoreMode and reportAlarmType read
	 * them in that priority.
	 */
	private boolean timerEnabled = false;
	private boolean openEnabled = true;

	/**
	 * Set in onAttach and also read by MonitoringHandler for its UserData writes.
	 */
	Context context;
	
	/**
	 * The host activity, cast in onAttach; the back button forwards to it.
	 */
	public MonitoringListener listener;
	
	/**
	 * Fails fast with ClassCastException when the host does not implement MonitoringListener, so
	 * listener is non-null after attach unless setListener later changes it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		try {
			listener = (MonitoringListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement MonitoringFragment");
		}
	}
	
	public MonitoringListener getListener() {
		return listener;
	}

	public void setListener(
			MonitoringListener listener) {
		this.listener = listener;
	}

	/**
	 * Lets the host activity decide what the back button on this screen does.
	 */
	public interface MonitoringListener{
		public void onBackClick();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_monitor_main_new, container, false);
		createHandler();
		loadSettings();
		initStatusBar();
		findViews();
		setupViews();
		return rootView;
	}

	/**
	 * Besides the battery receiver, each resume recomputes the hours until the stored alarm and
	 * refreshes the device icon and text, picking up values saved while the screen was away.
	 */
	@Override
	public void onResume() {
		// Registers the battery receiver here and unregisters it in onPause, so registrations stay
		// paired; unregistering without a prior register throws IllegalArgumentException.
		super.onResume();
		// 电池广播接收
		registerBatteryReceiver();
		// 预设唤醒时间
		setNapTime(String.valueOf(UserData.getAlarmHour(context)),String.valueOf(UserData.getAlarmMinute(context)));
		//更新检测方式图标 文本
		updateEquipmentView();		
	}

	@Override
	public void onPause() {
		super.onPause();
		// 电池广播注销
		unregisterBatteryReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "销毁Fragment------------");
	}

	/**
	 * Request code 1 starts monitoring whatever the resultCode is; code 2 only logs when login has
	 * finished; any other code does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0x001:
				startMonitoring();
				break;
	
			case 0x002:
				// 跳转到登录界面返回
				if(UserData.isLoginFinished(context)){
					Log.v("onActivityResult", "finish");
				}
				break;
			default:
				break;
		}
	
	}

	/**
	 * Runs once per onCreateView. It reads the saved wake flags and nap mode, then creates a fresh
	 * page list, fresh page fragments and the battery receiver, which setupViews later wires
	 * together.
	 */
	@Override
	protected void loadSettings() {
		openEnabled = UserData.isAlarmEnabled(context);	// 常规闹钟
		timerEnabled = UserData.isTimerEnabled(context);		// 定时闹钟
		// Maps the stored nap mode to snapMode: 1 to 3, 2 to 4, 3 to 5. For example, a stored 2
		// gives 4 and the second smart-nap text; any other value keeps the current snapMode.
		switch (UserData.getNapMode(context)) {
		case typeOne:
			snapMode = 3;
			break;
		case typeTwo:
			snapMode = 4;
			break;
		case 3:
			snapMode = 5;
			break;
		default:
			break;
		}	
		fragments = new ArrayList<Fragment>();
		
		clockFragment = new MonitorClockFragment();
		chartFragment = new MonitorChartFragment();
		summaryFragment = new TimerFragment();	
		
		batteryReceiver = new BatteryStatusReceiver(handler,batteryMessage);
	}

	/**
	 * Must run after rootView is inflated, because it looks up the status bar spacer view inside
	 * it.
	 */
	protected void initStatusBar() {
		// 沉浸式状态栏
		StatusBarUtil.setStatusBarView((Activity) getActivity(), rootView.findViewById(R.id.fragment_main_state_bar_view));
	}

	/**
	 * Every lookup goes through rootView, so this must follow inflation and precede setupViews,
	 * which dereferences these fields.
	 */
	@Override
	protected void findViews() {
		viewPager = 
				(ViewPager)rootView.findViewById(R.id.monitor_main_viewpager);
		scrollView = 
				(ScrollView) rootView.findViewById(R.id.monitor_main_scroll);
		
		clockTimeLayout = 
				(RelativeLayout) rootView.findViewById(R.id.monitor_main_relative_clocktime);
		
		timeText = 
				(TextView) rootView.findViewById(R.id.monitor_main_text_time);
		clockStatusText = 
				(TextView)	rootView.findViewById(R.id.monitor_main_text_clock);
		
		closeClockIcon = 
				(ImageView) rootView.findViewById(R.id.monitor_main_image_clock_close);
		openClockIcon = 
				(ImageView) rootView.findViewById(R.id.monitor_main_image_clock_open);
		timerClockIcon = 
				(ImageView) rootView.findViewById(R.id.monitor_main_image_clock_timer);
		
		selectEquipmentLayout = 
				(RelativeLayout) rootView.findViewById(R.id.monitor_main_relative_select_equitment);
		
		equipmentIcon = 
				(ImageView) rootView.findViewById(R.id.monitor_main_image_equitment);
		equipmentText = 
				(TextView) rootView.findViewById(R.id.monitor_main_text_equiement);
		
		startLayout = 
				(RelativeLayout) rootView.findViewById(R.id.monitor_main_relative_start);
		
		settingIcon = 
				(ImageView) rootView.findViewById(R.id.monitor_main_image_setting);
		historyIcon = 
				(ImageView) rootView.findViewById(R.id.monitor_main_image_history);
		backButton = (ImageButton) rootView.findViewById(R.id.iv_back_right);
		
		
	}

	@Override
	protected void setupViews() {
		Log.e(TAG, "loadView  MonitoringFragment");
		// The chart and timer pages get the scroll view and handler before the pager creates them;
		// instantiateItem repeats this for instances the FragmentManager restores.
		summaryFragment.setScrollView(scrollView);
		chartFragment.setScrollView(scrollView);	
		chartFragment.setHandler(handler);
		summaryFragment.setHandler(handler);
		fragments.add(clockFragment);
		fragments.add(chartFragment);
		fragments.add(summaryFragment);
		backButton.setOnClickListener(this);
		closeClockIcon.setOnClickListener(this);
		openClockIcon.setOnClickListener(this);
		timerClockIcon.setOnClickListener(this);
		selectEquipmentLayout.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		historyIcon.setOnClickListener(this);
		// Done before restoreMode calls setCurrentItem, so page switches from mode selection
		// scroll with the fixed-duration scroller.
		replaceViewPagerScroller();
		// The child FragmentManager is used because the pages are nested inside this fragment.
		pagerAdapter = new MonitorPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 3 keeps every page attached, so no page is destroyed and
		// rebuilt while switching modes.
		viewPager.setOffscreenPageLimit(3);// 设置缓存3个以上
		// Runs last, after the adapter is set, because selectMode moves the pager and changes the
		// icons found above.
		restoreMode();
	}

	@Override
	protected void createHandler() {
		handler = new MonitoringHandler(this);
	}

	/**
	 * Serves pages straight from the outer fragments list, so the list must be filled before the
	 * adapter is attached.
	 */
	public class MonitorPagerAdapter extends FragmentPagerAdapter{

		public MonitorPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 页面可能由 FragmentManager 按 tag 复用，需指向实际页面并重新设置滚动视图与 Handler
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				clockFragment = (MonitorClockFragment) item;
				break;
			case 1:
				chartFragment = (MonitorChartFragment) item;
				chartFragment.setScrollView(scrollView);
				chartFragment.setHandler(handler);
				break;
			case 2:
				summaryFragment = (TimerFragment) item;
				summaryFragment.setScrollView(scrollView);
				summaryFragment.setHandler(handler);
				break;
			default:
				break;
			}
			return item;
		}
		
	}

	/**
	 * 注册电池广播
	 */
	private void registerBatteryReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the last battery
		// state right after registering, not only later changes.
		getActivity().registerReceiver(batteryReceiver, filter);
	}
	
	/**
	 * 注销电池广播
	 */
	private void unregisterBatteryReceiver(){
		getActivity().unregisterReceiver(batteryReceiver);
	}
	
	/**
	 * Device selection, start and history require login; without it they open LoginActivity with
	 * the same slide animation instead. Settings opens whether or not the user is logged in.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.iv_back_right:
			listener.onBackClick();
			break;
		// 唤醒方式：无唤醒
		case R.id.monitor_main_image_clock_close:
			// The mode numbers 0, 1 and 2 also serve as the pager's page indexes.
			selectMode(0);
			break;
		// 唤醒方式：常规
		case R.id.monitor_main_image_clock_open:
			selectMode(1);
			break;
		// 唤醒方式：智能唤醒
		case R.id.monitor_main_image_clock_timer:
			selectMode(2);
			break;
		// 跳转选择监测设备界面
		case R.id.monitor_main_relative_select_equitment:	
			if(UserData.isLoggedIn(context)){
				openChooseMonitor(); 
			}else{
				startActivity(new Intent(context,LoginActivity.class));
				getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			}
			break;
		// 点击 开始按钮
		case R.id.monitor_main_relative_start:
			if(UserData.isLoggedIn(context)){
				// Smart nap first overwrites the stored alarm hour and minute with now plus the
				// nap length, before onStartClicked launches monitoring.
				if(timerEnabled){
					setNapTimer();	// 智能唤醒	设置预设时间
				}
				onStartClicked();		
			}else{
				startActivity(new Intent(context,LoginActivity.class));
				getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			}

			break;
		// 历史记录
		case R.id.monitor_main_image_history:
			if(UserData.isLoggedIn(context)){
				openHistory();    // sleep history
			}else{
				startActivity(new Intent(context,LoginActivity.class));
				getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			}
		
			break;
		// 设置
		case R.id.monitor_main_image_setting:
			openSettings();   // setting
			break;
		default:
			break;
		}
	}
	

	/**
	 * 无唤醒，常规检测，智能唤醒模式选择
	 * @param mode
	 */
	private void selectMode(int mode) {
		
		// 切换到对应视图
		viewPager.setCurrentItem(mode); 
		// Each case sets the three icons, shows either the status text or the time layout, and
		// sets the two flags. The flags are saved after the switch for every mode; an unknown mode
		// saves them unchanged.
		switch (mode) {
		case 0: // 无唤醒
			if(clockMode == 2){
				// 唤醒模式变化
				clockStatusText.setVisibility(View.INVISIBLE);
			}	
			// 不闹钟
			closeClockIcon.setImageResource(R.drawable.image_monitor_main_clock_close_selected);
			openClockIcon.setImageResource(R.drawable.image_monitor_main_clock_open_unselected);
			timerClockIcon.setImageResource(R.drawable.image_monitor_main_clock_timer_unselected);	
			
			clockStatusText.setText(R.string.monitor_main_mode_content_noclock);
			clockStatusText.setVisibility(View.VISIBLE);					
			clockTimeLayout.setVisibility(View.INVISIBLE);
			
			timerEnabled = false;
			openEnabled = false;
			clockMode = 0;
			

			break;
		case 1:	// 常规画面
			
			// 定时闹钟
			openClockIcon.setImageResource(R.drawable.image_monitor_main_clock_open_selected);			
			closeClockIcon.setImageResource(R.drawable.image_monitor_main_clock_close_unselected);			
			timerClockIcon.setImageResource(R.drawable.image_monitor_main_clock_timer_unselected);
			
			clockStatusText.setVisibility(View.INVISIBLE);				
			clockTimeLayout.setVisibility(View.VISIBLE);
			
			timerEnabled = false;
			openEnabled = true;	
			break;
		case 2:	// 智能唤醒
			if(clockMode == 0){
				// 唤醒模式变化	不闹钟
				clockStatusText.setVisibility(View.INVISIBLE);
			}	
			timerClockIcon.setImageResource(R.drawable.image_monitor_main_clock_timer_selected);
			openClockIcon.setImageResource(R.drawable.image_monitor_main_clock_open_unselected);
			closeClockIcon.setImageResource(R.drawable.image_monitor_main_clock_close_unselected);
			
			// 3, 4 and 5 select the first, second and third smart-nap description; any other value
			// leaves the previous text in place.
			switch (snapMode) {
			case 3:
				clockStatusText.setText(R.string.monitor_main_mode_content_snap_1);					
				break;
			case 4:
				clockStatusText.setText(R.string.monitor_main_mode_content_snap_2);					
				break;
			case 5:
				clockStatusText.setText(R.string.monitor_main_mode_content_snap_3);					
				break;
			}
			clockStatusText.setVisibility(View.VISIBLE);					
			clockTimeLayout.setVisibility(View.INVISIBLE);
			
			timerEnabled = true;
			openEnabled = false;
			clockMode = 2;
			
			break;
			default:
				break;
		}
		// Saving here means restoreMode picks the same mode on the next onCreateView.
		UserData.setTimerEnabled(context, timerEnabled); 
		UserData.setAlarmEnabled(context, openEnabled);  
	}

	/**
	 * 选择监测设备界面
	 */
	private void openChooseMonitor() {
		startActivity(new Intent(context, ChooseMonitorActivity.class));
		getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}

	/**
	 * 监测设置界面
	 */
	private void openSettings() {
		startActivity(new Intent(context, MonitorSettingActivity.class));
		getActivity().overridePendingTransition(R.anim.popup_remark_in, 0);
	}

	/**
	 * 历史记录界面
	 */
	private void openHistory() {
		Intent intent = new Intent(context, MonitorResultReportActivity.class);
		intent.putExtra("wakeup", false);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}

	/**
	 * 开始监测点击
	 */
	private void onStartClicked() {
		int e = UserData.getMonitorDevice(context);  // 当前的监测设备
		// For example, device 3 with the switch on but no wired headset reaches
		// showEquipmentError(3) and the pillow message.
		if(e != 1){   	// 监测方式 不为默认的手机
			// 判断开关及是否接入耳机
			if(!AppConfig.externalDeviceEnabled){
				showEquipmentError(e);		// 提示监测设备不可用
			}else{
				// 检测耳机连接
				if(isHeadsetPlugged()){
					startMonitoring();		// 启动 LockActivity_new
				}else{
					showEquipmentError(e);
				}
			}
		}else{
			startMonitoring();
		}
	}

	/**
	 * 启动监测界面
	 */
	private void startMonitoring() {
		// Sends the start event and four detail events to analytics, then clears both the
		// in-memory and the saved monitor session before launching the lock screen.
		com.umeng.analytics.MobclickAgent.onEvent(context, "MNT_START");  
		reportEquipment();
		reportAlarmType();
		reportRemark();
		reportBattery();

		AppConfig.monitorSession = null;		
		UserData.setMonitorSession(context, null);
		
		Intent intent = new Intent();
		intent.setClass(context, LockActivity_new.class);
		intent.putExtra("FromMonitor", true);
		// batteryCharged comes from the latest battery message and is false until the first
		// message arrives.
		intent.putExtra("Battery", batteryCharged);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}

	/**
	 * 登陆界面
	 */
	private void openLogin() {
		startActivity(new Intent(context, LoginActivity.class));
		getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	/**
	 * Parses hour and minute, which throws NumberFormatException on non-digits, saves them, and
	 * then finds the next occurrence of that clock time: today if it is still ahead, otherwise
	 * tomorrow. The gap is shown in hours to one decimal place.
	 */
	void setNapTime(String hour,String minute){
		// 现在的时间
		long nowtime = System.currentTimeMillis();
		int i = Integer.parseInt(hour);
		int j = Integer.parseInt(minute);
		
		UserData.setAlarmHour(context, i);
		UserData.setAlarmMinute(context, j);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis()); 
		calendar.set(Calendar.HOUR_OF_DAY, i);
		calendar.set(Calendar.MINUTE, j);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The <= test sends an alarm for the current minute to tomorrow. For example, now 22:30:15
		// with alarm 22:30 gives about 24.0. Now 22:30 with alarm 07:00 gives tomorrow at 07:00,
		// which is 8.5.
		if(calendar.getTimeInMillis() <= nowtime ){
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
		}
		float timeSleep = (calendar.getTimeInMillis() - nowtime)/3600000f;
		// Rounds half-up to one decimal: 8.46 hours shows as 8.5, and 8.44 shows as 8.4.
		BigDecimal bd =new BigDecimal(timeSleep);
		float timeSleepFloat = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		
		// The alarm is saved even when the view has not been found yet; only the text update is
		// skipped.
		if(timeText != null){
			timeText.setText(String.valueOf(timeSleepFloat));		
		}
	}

	/**
	 * Written by MonitoringHandler on battery messages; read when monitoring starts and by the
	 * battery report.
	 */
	boolean batteryCharged;	// 充电状态
	
	/**
	 * 恢复唤醒方式
	 */
	private void restoreMode() {			
			// Priority is smart nap, then regular alarm, then none, so if both saved flags are
			// true, smart nap wins.
			if(timerEnabled){
				selectMode(2);	// 智能唤醒
			}else if (openEnabled) {
				selectMode(1);	// 常规视图
			}else {
				selectMode(0);	// 无唤醒
			}
		
	}


	private void updateEquipmentView() {
		// Device codes 1 to 5 each pick a matching icon and text; any other code leaves the
		// previous ones shown.
		switch (UserData.getMonitorDevice(context)) {	
		case 1:
			equipmentIcon.setImageResource(R.drawable.image_choose_monitor_phone);
			equipmentText.setText(getString(R.string.monitor_choose_usephone));
			break;
		case 2:
			equipmentIcon.setImageResource(R.drawable.image_choose_monitor_headpad);
			equipmentText.setText(getString(R.string.monitor_choose_useheadpad));
			break;
		case 3:
			equipmentIcon.setImageResource(R.drawable.image_choose_monitor_pillow);
			equipmentText.setText(getString(R.string.monitor_choose_usepillow));
			break;
		case 4:
			equipmentIcon.setImageResource(R.drawable.image_choose_monitor_mattess);
			equipmentText.setText(getString(R.string.monitor_choose_usemattess));
			break; 
		case 5:
			equipmentIcon.setImageResource(R.drawable.image_choose_monitor_headband);
			equipmentText.setText(getString(R.string.monitor_choose_useheadband));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置闹钟定时启动
	 */
	private void setNapTimer() {

		int mode = UserData.getNapMode(context);
		int snap = 0;
		// Nap lengths: mode 1 is 20 minutes, 2 is 45 and 3 is 120. Any other mode keeps 0, which
		// stores the current time.
		switch (mode) {
		case 1:
			snap = 20;
			break;
		case 2:
			snap = 45;
			break;
		case 3:
			snap = 120;
			break;	
		}
	
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis()); 
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);	
		
		Log.e(TAG,"napmode::" + "nowtime::" + calendar.get(Calendar.MONTH) + "/" 
														+ calendar.get(Calendar.DATE)+ " "
														+ calendar.get(Calendar.HOUR_OF_DAY) +" : "
														+ calendar.get(Calendar.MINUTE));
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		// Calendar is lenient, so minutes past 59 roll into the next hour and day: 23:50 plus 20
		// becomes 00:10 tomorrow, stored as hour 0 and minute 10.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + snap);	
		
		Log.e(TAG,"napmode::" + "naptime::" + calendar.get(Calendar.MONTH) + "/" 
													+ calendar.get(Calendar.DATE)+" "
													+ calendar.get(Calendar.HOUR_OF_DAY) +" : "
													+ calendar.get(Calendar.MINUTE));
		
		// Only hour and minute are stored; setNapTime on the next resume shows the gap to them.
		UserData.setAlarmHour(context, calendar.get(Calendar.HOUR_OF_DAY));
		UserData.setAlarmMinute(context, calendar.get(Calendar.MINUTE));

	}

	private void showEquipmentError(int mode) {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.choose_monitor_error_title);
		// Only devices 2, 3 and 4 get a message; any other device shows just the title and the OK
		// button.
		if(mode == 2){
			builder.setMessage(R.string.choose_monitor_error_content_headpad);
		}else if(mode == 3){
			builder.setMessage(R.string.choose_monitor_error_content_pillow);
		}else if (mode == 4) {
			builder.setMessage(R.string.choose_monitor_error_content_mattess);
		}
		builder.setPositiveButton(R.string.btn_ok, new DismissListener(this));
		builder.create().show();
	}
	
	private void reportEquipment() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("MNT_EQUIT", String.valueOf(UserData.getMonitorDevice(context)));
		com.umeng.analytics.MobclickAgent.onEvent(context, "MNT_EQUIT", map);
		Log.v(TAG, "umengStatisticSend_equit::" + map.toString());
	}

	private void reportAlarmType() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The codes follow restoreMode's priority: smart nap is 3, regular alarm 2, none 1.
		int type = timerEnabled? 3: openEnabled? 2: 1;
		map.put("MNT_ALARM_TYPE", String.valueOf(type));
		com.umeng.analytics.MobclickAgent.onEvent(context, "MNT_ALARM_TYPE", map);
		Log.v(TAG, "umengStatisticSend_alarmType::" + map.toString());
	}

	private void reportRemark() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("MNT_REMARK", String.valueOf((UserData.isRemarkEnabled(context))? 1: 0)); 	// 标记开关    true -> 1
		com.umeng.analytics.MobclickAgent.onEvent(context, "MNT_REMARK", map);
		Log.v(TAG, "umengStatisticSend_remark::" + map.toString());
	}

	private void reportBattery() {
		HashMap<String, String> map = new HashMap<String, String>();	// 统计电量
		// Charged is reported as 0 and not charged as 1.
		map.put("MNT_BATTERY", String.valueOf((batteryCharged)? 0: 1));
		com.umeng.analytics.MobclickAgent.onEvent(context, "MNT_BATTERY", map);
		Log.v(TAG, "umengStatisticSend_battery::" + map.toString());
	}

	/**
	 * Scroller that ignores any requested duration and always scrolls for 500 ms, so ViewPager
	 * page changes take the same time whatever the distance or fling speed; both startScroll
	 * overloads use the fixed value.
	 */
	public class FixedDurationScroller extends Scroller {  
	    private int duration = 500;  
	  
	    public FixedDurationScroller(Context context) {  
	        super(context);  
	    }  
	  
	    public FixedDurationScroller(Context context, Interpolator interpolator) {  
	        super(context, interpolator);  
	    }  
	  
	    public FixedDurationScroller(Context context, Interpolator interpolator,  
	            boolean flywheel) {  
	        super(context, interpolator, flywheel);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy,  
	            int duration) {  
	        super.startScroll(startX, startY, dx, dy, this.duration);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy) {  
	        super.startScroll(startX, startY, dx, dy, duration);  
	    }  
	}  
	
	/**
	 * 利用反射替换 ViewPager 私有字段 mScroller 中的滚动器，使页面切换使用固定时长
	 */
	private void replaceViewPagerScroller(){
		Class<ViewPager> viewPagerClass = ViewPager.class;	// view pager
		
		Field scroll;
		try {
			// Depends on the support library's private scroller field being named "mScroller". If the
			// lookup fails, the exception is only printed and the default scroller stays.
			scroll = viewPagerClass.getDeclaredField("mScroller");
			scroll.setAccessible(true);
			
			// OvershootInterpolator makes the page slide slightly past its target and then settle
			// back.
			Interpolator interpolator = new OvershootInterpolator();
			Scroller mScrollerProxy = new FixedDurationScroller(context, interpolator);
			scroll.set(viewPager, mScrollerProxy);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Only a wired headset counts as a connected external device; AudioManager is queried once for
	 * the log and once more for the result.
	 */
	private boolean isHeadsetPlugged(){
		AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		Log.v(TAG, "checkMic::" + manager.isWiredHeadsetOn());
		return manager.isWiredHeadsetOn();

	}

	
	
}
