/*
 * Collects a card number and password and sends them to AccountSync to activate the device or
 * service chosen by the type extra. The type number (0 pillow, 1 headpad, 2 mattess, 3 headband, 4
 * VIP service) selects the title in initTitle, the tip text in initListeners and the DeviceType in
 * activate, so initData must read it before those run. Two text watchers keep the activate button
 * clickable only while both fields are non-empty. The request's outcome is delivered to the
 * handler created in initHandler. The package-visible test launchers and reportActivation, which
 * logs one analytics event per type, can be called from other classes in this package.
 */
package cn.com.beltaren.monitoring;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.utils.PushSet;
import cn.com.beltaren.monitoring.headbandtest.HeadBandTestStepOneActivity;
import cn.com.beltaren.monitoring.headpadtest.HeadPadTestStepOneActivity;
import cn.com.beltaren.monitoring.mattesstest.MattessTestStepOneActivity;
import cn.com.beltaren.monitoring.pillowtest.PillowTestStepOneActivity;
import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.device.DeviceType;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.vip.GoldMallActivity;

import java.util.HashMap;

public class MonitorActivatePillow extends BaseActivity implements View.OnClickListener {
	
	private EditText cardEditText,passwordEditText;
	private Button activateButton;
	private TextView tipText;
		
	protected PushSet pushSet;
	
    /**
     * Set by the two text watchers; updateActivateButton needs both true to make the button
     * clickable.
     */
    boolean cardFilled = false,passwordFilled = false;
    
    /**
     * Stays 0, the pillow, when no extra is passed; values outside 0 to 4 match no case in the
     * title, tip or request switches.
     */
    int monitorType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_activate_pillow);
		
		initData();
		
		initTitle();
		
		initHandler();
		
		initViews();
		
		initListeners();
	}

	
	@Override
	protected void initData() {
		super.initData();
		
		pushSet = new PushSet(context);
		
		// getIntExtra returns 0 when no type was passed; the try only guards against failures
		// while reading the intent.
		try {
			if(getIntent()!=null)
				monitorType = getIntent().getIntExtra("type", 0);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		
		StatusBarUtil.init(this);
		// Type 4 has a title here but no case in the tip-text switch in initListeners, so its tip
		// keeps the layout's text.
		switch (monitorType) {
		case 0:
		{
			StatusBarUtil.setTitle(this, R.string.monitor_activate_pillow_title);
		}
			break;
		case 1:
		{
			StatusBarUtil.setTitle(this, R.string.monitor_activate_headpad_title);
		}
			break;
		case 2:
		{
			StatusBarUtil.setTitle(this, R.string.monitor_activate_mattess_title);
		}
			break;
		case 3:
		{
			StatusBarUtil.setTitle(this, R.string.monitor_activate_headband_title);
		}
			break;
		case 4:
		{
			StatusBarUtil.setTitle(this, R.string.main_doctor_vip_9);
		}
			break;

		default:
			break;
		}
		ImageView iv_back = StatusBarUtil.setLeftImage(this, R.drawable.title_back);
		iv_back.setOnClickListener(new MonitorActivatePillowClickListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		cardEditText = (EditText) findViewById(R.id.monitor_activate_pillow_edittext_card);
		passwordEditText = (EditText) findViewById(R.id.monitor_activate_pillow_edittext_psw);
		activateButton = (Button) findViewById(R.id.monitor_activate_pillow_button);
		
		tipText = (TextView) findViewById(R.id.monitor_activate_pillow_text);
		
		passwordEditText.setTypeface(Typeface.DEFAULT);
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
	}


	@Override
	protected void initListeners() {
		super.initListeners();
		
		switch (monitorType) {
		case 0:
		{
			tipText.setText(R.string.monitor_activate_pillow_text1);			
		}
			break;
		case 1:
		{
			tipText.setText(R.string.monitor_activate_headpad_text1);
		}
			break;
		case 2:
		{
			tipText.setText(R.string.monitor_activate_mattess_text1);
		}
			break;
		case 3:
		{
			tipText.setText(R.string.monitor_activate_headband_text1);
		}
			break;
			
		default:
			break;
		}
		
		// setOnClickListener makes a view clickable, so disableActivateButton must come after it;
		// called earlier, the button would start clickable with empty fields.
		activateButton.setOnClickListener(this);
		
		tipText.setOnClickListener(this);
		
		disableActivateButton();
		
		cardEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length is checked, so a field holding just spaces counts as filled;
				// trimming happens later, when onClick passes the text to activate.
				cardFilled = s.length() > 0;
				
				updateActivateButton();
			}
						
		});
		
		passwordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				passwordFilled = s.length() > 0;
				
				updateActivateButton();
			}
						
		});
	}
	

	@Override
	protected void initHandler() {
		super.initHandler();		
		
		// The handler must exist before activate passes it to AccountSync, which is why onCreate
		// calls initHandler ahead of the views and listeners.
		handler = new MonitorActivatePillowHandler(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monitor_activate_pillow_button:
		{
			Log.e("xx", "单击激活");
			activate(cardEditText.getText().toString().trim(),
					passwordEditText.getText().toString().trim());
		}
			break;
		case R.id.monitor_activate_pillow_text:
		{
			openGoldMall();
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * The button stays attached to its listener; it is made non-clickable and its text is drawn in
	 * the white30 colour.
	 */
	private void disableActivateButton() {
		activateButton.setClickable(false);
		activateButton.setTextColor(getResources().getColor(R.color.white30));
	}

    /**
     * Runs after every edit of either field, so the button always follows the latest pair of
     * flags; for example, typing a card number while the password is empty keeps it disabled.
     */
    final void updateActivateButton() {
    	if (cardFilled && passwordFilled) {
    		activateButton.setClickable(true);
    		activateButton.setTextColor(getResources().getColor(R.color.white));
    	} else {
    		disableActivateButton();
    	}
    }

	    
	private void openGoldMall() {
		Intent intent = new Intent(context,GoldMallActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	/**
	 * who uses the same 0-to-4 numbering as monitorType, and the error code is sent as a string
	 * under the event's own name as key. Any other who value sends no event.
	 */
	void reportActivation(int who, int error) 
	   { 
		HashMap<String,String> map=new HashMap<String,String>(); 

	    switch (who) 
	    {  
	      case 0: 
	      { 
	    	  map.put("ACTIVATE_PILLOW",String.valueOf(error));
	    	  com.umeng.analytics.MobclickAgent.onEvent(context, "ACTIVATE_PILLOW", map);
	      }
	      	break; 
	      case 1: 
	    	  {
	    		  map.put("ACTIVATE_HEADPAD",String.valueOf(error));
	    		  com.umeng.analytics.MobclickAgent.onEvent(context, "ACTIVATE_HEADPAD", map);
	    	  }
	      	break; 
	      case 2: 
	      	{	    	  
	    	  	map.put("ACTIVATE_MATTESS",String.valueOf(error));
	    	  	com.umeng.analytics.MobclickAgent.onEvent(context, "ACTIVATE_MATTESS", map);
	      	}
	    	break; 
	      case 3: 
	      	{	    	  
	    	  	map.put("ACTIVATE_HEADBAND",String.valueOf(error));
	    	  	com.umeng.analytics.MobclickAgent.onEvent(context, "ACTIVATE_HEADBAND", map);
	      	}
	    	break; 
	      case 4: 
	      	{	    	  
	    	  	map.put("ACTIVATE_SERVICEVIP",String.valueOf(error));
	    	  	com.umeng.analytics.MobclickAgent.onEvent(context, "ACTIVATE_SERVICEVIP", map);
	      	}
	    	break; 
	    } 
	  } 

	
	
	/**
	 * 激活
	 * 
	 * @param cardNo
	 *            账号
	 * @param psw
	 *            密码
	 */
	private void activate(String cardNo, String psw) {
		// When checkNetwork returns false nothing happens here. Otherwise a connected network is
		// required before the progress dialog shows and the request starts, else a message is
		// shown. The result reaches handler and is not returned.
		if (NetworkUtil.checkNetwork(context)) {
			if (NetworkUtil.isConnected(context)) {
				DialogUtil2.showProgress(context, R.string.processing);
				
				switch (monitorType) {
				case 0:
				{
					AccountSync.activate(context, handler, cardNo, psw, DeviceType.PILLOW);
				}
					break;
				case 1:
				{
					AccountSync.activate(context, handler, cardNo, psw, DeviceType.HEADREST);
				}
					break;
				case 2:
				{
					AccountSync.activate(context, handler, cardNo, psw, DeviceType.MATTRESS);
				}
					break;
				case 3:
				{
					AccountSync.activate(context, handler, cardNo, psw, DeviceType.HEADBAND);
				}
					break;
				case 4:
				{
					AccountSync.activate(context, handler, cardNo, psw, DeviceType.HAOSHUIMIAN_VIP);
				}
					break;
	
				default:
					break;
				}
			} else {
				PathUtils.showMessage(context, R.string.checknet_login);
			}
		}
	}
	
	/**
	 * These launchers are package-visible and final, so other classes in this package can start a
	 * device's test flow.
	 */
	final void startPillowTest(){
		Intent intent = new Intent(context,PillowTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	final void startHeadpadTest(){
		Intent intent = new Intent(context,HeadPadTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
		
	final void startMattessTest(){
		Intent intent = new Intent(context,MattessTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	final void startHeadbandTest(){
		Intent intent = new Intent(context,HeadBandTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
