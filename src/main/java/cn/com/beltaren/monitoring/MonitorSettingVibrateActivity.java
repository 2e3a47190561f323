/*
 * Picker for vibrate modes 1, 2 and 3, shown as three rows that each carry a check icon. On
 * creation the stored mode is read from UserData and applied. Each row tap selects its mode, shows
 * only that row's icon and saves the mode at once, with no separate confirm step.
 */
package cn.com.beltaren.monitoring;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class MonitorSettingVibrateActivity extends BaseActivity implements OnClickListener {

	/**
	 * These are the values stored through UserData.setVibrateMode and read by
	 * MonitorSettingActivity to pick its summary text.
	 */
	private final int VIBRATE_SPARE=1;
	private final int VIBRATE_ONLY=2;
	private final int VIBRATE_NEVER=3;

	private RelativeLayout spareLayout;
	private RelativeLayout onlyLayout;
	private RelativeLayout neverLayout;
	
	private ImageView spareIcon;
	private ImageView onlyIcon;
	private ImageView neverIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_setting_vibrate);
		initOptions();
		initListeners();
		// initViews runs before initData because initData uses the layouts and selectVibrate uses
		// the icons.
		initViews();
		initHandler();
		initData();
	}
	
	@Override
	protected void initOptions(){
		super.initOptions();
		
	}
	@Override
	protected void initListeners(){
		super.initListeners();
		StatusBarUtil.initTitleBar(this);
		StatusBarUtil.setTitleRes(this, R.string.monitor_setting_vibrate);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back).setOnClickListener(new MonitorSettingVibrateClickListener(this));
	}
	@Override
	protected void initViews(){
		super.initViews();
		
		spareLayout=(RelativeLayout)this.findViewById(R.id.monitor_vibrate_relative_spare);
		onlyLayout=(RelativeLayout)this.findViewById(R.id.monitor_vibrate_relative_only);
		neverLayout=(RelativeLayout)this.findViewById(R.id.monitor_vibrate_relative_never);
		
		spareIcon=(ImageView)this.findViewById(R.id.monitor_setting_vibrate_spare);
		onlyIcon=(ImageView)this.findViewById(R.id.monitor_setting_vibrate_only);
		neverIcon=(ImageView)this.findViewById(R.id.monitor_setting_vibrate_never);
		
	}
	@Override
	protected void initData(){
		super.initData();
		spareLayout.setOnClickListener(this);
		onlyLayout.setOnClickListener(this);
		neverLayout.setOnClickListener(this);
		
		// Applying the stored mode also saves it again; a stored value other than 1 to 3 leaves
		// the icons as laid out and is written back unchanged.
		int m=UserData.getVibrateMode(context);
		selectVibrate(m);
	}
	
	@Override
	protected void initHandler(){
		super.initHandler();
	}
	
	
	/*
	 * ************************************************************************
	 * *************************** 四 工作函数 *****************************
	 * ************************************************************************
	 */

	/*
	 * ****************************** 1 控件监听 ******************************
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monitor_vibrate_relative_spare:
			selectVibrate(VIBRATE_SPARE);
			break;
		case R.id.monitor_vibrate_relative_only:
			selectVibrate(VIBRATE_ONLY);
			break;
		case R.id.monitor_vibrate_relative_never:
			selectVibrate(VIBRATE_NEVER);
			break;

		default:
			break;
		}
	}

	/*
	 * ****************************** 2 控件设置 ******************************
	 */
	private void selectVibrate(int mode){
		switch(mode){
		case VIBRATE_SPARE:
			// INVISIBLE rather than GONE keeps each row's layout the same whichever icon is shown.
			spareIcon.setVisibility(View.VISIBLE);
			onlyIcon.setVisibility(View.INVISIBLE);
			neverIcon.setVisibility(View.INVISIBLE);
			break;
		case VIBRATE_ONLY:
			spareIcon.setVisibility(View.INVISIBLE);
			onlyIcon.setVisibility(View.VISIBLE);
			neverIcon.setVisibility(View.INVISIBLE);
			break;
		case VIBRATE_NEVER:
			spareIcon.setVisibility(View.INVISIBLE);
			onlyIcon.setVisibility(View.INVISIBLE);
			neverIcon.setVisibility(View.VISIBLE);
			break;
		}
		// Runs for every mode, including one that matched no case.
		UserData.setVibrateMode(context, mode);
	}
	
}
