/*
 * Shows a translucent popup with a single on/off switch image and a close image. The switch value
 * is read from UserData when the popup opens and flipped on each tap of the switch. It is written
 * back to UserData every time the icon is redrawn, so the stored value always matches what is
 * shown. Closing finishes the activity with the remark popup exit animation.
 */
package cn.com.beltaren.monitoring;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class MonitorChargeTips extends BaseActivity implements OnClickListener {

	private ImageView closeButton;
	private ImageView initState;
	
	/**
	 * Default used only until initOptions replaces it with the stored value.
	 */
	private boolean enabled=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme comes before setContentView so the translucent style applies to the inflated
		// layout.
		setTheme(R.style.activity_theme_translucent);
        setContentView(R.layout.activity_monitor_chargetips);
        // initOptions runs before initViews and initData, so enabled already holds the stored
        // value when refreshSwitchIcon first draws the switch.
        initOptions();
        initHandler();
        initListeners();
        initViews();
        initData();
	}

	@Override
    public void finish() {
    	super.finish();
    	// Called after super.finish so the popup_remark animations replace the default close
    	// transition.
    	this.overridePendingTransition(R.anim.popup_remark_in, R.anim.popup_remark_out);
    }
	@Override
	protected void initOptions(){
		super.initOptions();
		enabled=UserData.getChargeTipsSwitch(context);
	}
	@Override
	protected void initListeners(){
		super.initListeners();
	}
	@Override
	protected void initViews(){
		super.initViews();
		closeButton=(ImageView)this.findViewById(R.id.activity_monitor_charge_tips_close);
		initState=(ImageView)this.findViewById(R.id.activity_monitor_charge_tips_switch);
	}
	@Override
	protected void initData(){
		super.initData();
		refreshSwitchIcon();
		
		closeButton.setOnClickListener(this);
		initState.setOnClickListener(this);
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
		case R.id.activity_monitor_charge_tips_close:
			finish();
			break;
		case R.id.activity_monitor_charge_tips_switch:
			// Flips the state; refreshSwitchIcon then redraws and persists it, so a second tap
			// restores the original value.
			enabled=!enabled;
			refreshSwitchIcon();
			break;
		default:
			break;
		}
	}

	/*
	 * ****************************** 2 控件设置 ******************************
	 */
	
	private void refreshSwitchIcon(){
		// Picks the on or off drawable from enabled and then saves enabled, so every call,
		// including the first one from initData, persists the value.
		if(enabled){
			initState.setImageResource(R.drawable.toggle_sleepmode_on);
		}
		else{
			initState.setImageResource(R.drawable.toggle_sleepmode_off);
		}
		
		//存储数值
		UserData.setChargeTipsSwitch(context, enabled);
	}
}
