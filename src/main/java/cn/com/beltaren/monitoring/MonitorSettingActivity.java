/*
 * Settings screen for real-time monitoring. Three rows open other screens: SleepModeActivity with
 * mode 1 or 2, and MonitorSettingVibrateActivity. Two switch images toggle the remark and feeling
 * options, and each flip is redrawn and saved to UserData at once. The row summaries are re-read
 * from UserData in onResume, so changes made on the opened screens show when the user returns.
 */
package cn.com.beltaren.monitoring;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 实时监测的设置界面
 * 
 */
public class MonitorSettingActivity extends BaseActivity implements
		OnClickListener {
	/*
	 * ************************************************************************
	 * *********************************** 一 变量 ***************************
	 * ************************************************************************
	 */
	//选项控件
	private RelativeLayout smartAlarmLayout;
	private RelativeLayout alarmRingLayout;
	private RelativeLayout vibrateLayout;

	//选项文本
	private TextView smartAlarmText;
	private TextView alarmRingText;
	private TextView vibrateText;

	//开关
	private ImageView remarkSwitch;
	private ImageView feelingSwitch;

	//开关内部使用变量
	private boolean remarkOn=true;
	private boolean feelingOn=true;

	//智能闹钟显示数组
	private SparseArray<String> wakeupNames;
	/**
	 * Indexed from 0, while the stored music number starts at 1; see refreshAlarmRingText.
	 */
	private String[] alarmMusicNames;

	/*
	 * ************************************************************************
	 * ************************************** 二 函数 ************************
	 * ************************************************************************
	 */
	/*
	 * ******************************* 0 基础功能 ******************************
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_setting);
		// initOptions runs first, so the flags and name tables exist before initData and onResume
		// use them.
		initOptions();
		initListeners();
		initHandler();
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//智能闹钟
		if (UserData.isSmartAlarmOn(context)) {
			// Shows the window name when the smart alarm is on, e.g. a stored 30 gives
			// alarm_wakeup_d. A value not among 10, 15, 20, 30, 45 or 60 makes get return null.
			smartAlarmText.setText(wakeupNames.get(UserData
					.getSmartAlarmWindow(context)));
		} else {
			smartAlarmText.setText(getString(R.string.alarm_switch_off));
		}
		refreshAlarmRingText();
		refreshVibrateText();
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, R.anim.popup_remark_out);
	}

	@Override
	protected void initOptions() {
		super.initOptions();
		//初始化文本资源
		remarkOn=UserData.isRemarkOpen(context);
		feelingOn=UserData.isFeelingOpen(context);
		alarmMusicNames = getResources().getStringArray(
				R.array.alarm_music);
		wakeupNames=new SparseArray<String>();
		wakeupNames.append(10, getString(R.string.alarm_wakeup_a));
		wakeupNames.append(15, getString(R.string.alarm_wakeup_b));
		wakeupNames.append(20, getString(R.string.alarm_wakeup_c));
		wakeupNames.append(30, getString(R.string.alarm_wakeup_d));
		wakeupNames.append(45, getString(R.string.alarm_wakeup_f));
		wakeupNames.append(60, getString(R.string.alarm_wakeup_g));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		//初始化标题栏
		StatusBarUtil.initTitleBar(this);
		StatusBarUtil.setTitleRes(this, R.string.monitor_setting);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back).setOnClickListener(new MonitorSettingClickListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		smartAlarmLayout=(RelativeLayout )this.findViewById(R.id.monitor_setting_smartalarm);
		alarmRingLayout=(RelativeLayout )this.findViewById(R.id.monitor_setting_alarmring);
		vibrateLayout=(RelativeLayout )this.findViewById(R.id.monitor_setting_vibrate);
		smartAlarmText=(TextView)this.findViewById(R.id.monitor_setting_text_smartalarm);
		alarmRingText=(TextView)this.findViewById(R.id.monitor_setting_text_alarmring);
		vibrateText=(TextView)this.findViewById(R.id.monitor_setting_text_vibrate);
		
		remarkSwitch=(ImageView)this.findViewById(R.id.monitor_setting_remark_switch);
		feelingSwitch=(ImageView)this.findViewById(R.id.monitor_setting_feeling_switch);
	}

	@Override
	protected void initData() {
		super.initData();
		
		smartAlarmLayout.setOnClickListener(this);
		alarmRingLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		
		remarkSwitch.setOnClickListener(this);
		feelingSwitch.setOnClickListener(this);
		
		//初始化数据-----------------------------------------------
		refreshRemarkSwitch();
		refreshFeelingSwitch();
	}

	@Override
	protected void initHandler() {
		super.initHandler();
	}
	
	/*
	 * ******************************** 1 控件监听 ****************************
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.monitor_setting_smartalarm:
			openSmartAlarm();
			break;
		case R.id.monitor_setting_alarmring:
			openAlarmRing();
			break;
		case R.id.monitor_setting_vibrate:
			openVibrateSettings();
			break;
		case R.id.monitor_setting_remark_switch:
			// !x?true:false is just the negation, so each tap flips the flag; the refresh then
			// redraws and saves it.
			remarkOn=!remarkOn?true:false;
			refreshRemarkSwitch();
			break;
		case R.id.monitor_setting_feeling_switch:
			feelingOn=!feelingOn?true:false;
			refreshFeelingSwitch();
			break;
		}
	}
	/*
	 * ******************************** 2控件设置 ****************************
	 */
	
	//刷新设置项文本
	private void refreshAlarmRingText(){
		int type = UserData.getAlarmRingType(context);
		int music = UserData.getAlarmMusic(context);
		// A stored -1 falls back to type 5 and music 1. Only type 5 changes the text; other types
		// leave the previous text in place.
		if (type == -1) {
			type = 5;
		}
		if (music == -1) {
			music = 1;
		}

		if (type == 5) {
			// Shifts the 1-based music number to an array index, e.g. 3 shows entry 2 and 1 shows
			// entry 0; 0 stays 0.
			if (music > 0) {
				music--;
			}
			alarmRingText.setText(alarmMusicNames[music]);
		}
	}
	//刷新震动列表
	private void refreshVibrateText(){
		// Modes 1 to 3 are the values saved by MonitorSettingVibrateActivity; any other value
		// leaves the text unchanged.
		switch(UserData.getVibrateMode(context)){
		case 1:
			vibrateText.setText(R.string.monitor_setting_vibrate_text1);
			break;
		case 2:
			vibrateText.setText(R.string.monitor_setting_vibrate_text2);
			break;
		case 3:
			vibrateText.setText(R.string.monitor_setting_vibrate_text3);
			break;
		}
	}
	private void openSmartAlarm(){
		Intent in = new Intent();
		in.setClass(context, SleepModeActivity.class);
		// openSmartAlarm and openAlarmRing both start SleepModeActivity and differ only in the
		// "mode" extra: 1 here, 2 below.
		in.putExtra("mode", 1);
		startActivity(in);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	private void openAlarmRing(){
		Intent in = new Intent();
		in.setClass(context, SleepModeActivity.class);
		in.putExtra("mode", 2);
		startActivity(in);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	private void openVibrateSettings(){
		Intent i=new Intent();
		i.setClass(context, MonitorSettingVibrateActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	private void refreshRemarkSwitch(){
		// Also called from initData, so opening the screen writes the loaded value back; the log
		// reads the value back after saving.
		if(remarkOn){
			remarkSwitch.setImageResource(R.drawable.toggle_sleepmode_on);
		}
		else{
			remarkSwitch.setImageResource(R.drawable.toggle_sleepmode_off);
		}
		UserData.setRemarkOpen(context, remarkOn);

		Log.v("MonitorSetting","isRemarkOpen::"+UserData.isRemarkOpen(context));
	}
	private void refreshFeelingSwitch(){
		if(feelingOn){
			feelingSwitch.setImageResource(R.drawable.toggle_sleepmode_on);
		}
		else{
			feelingSwitch.setImageResource(R.drawable.toggle_sleepmode_off);
		}
		UserData.setFeelingOpen(context, feelingOn);
	}
	
}
