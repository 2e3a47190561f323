/*
 * Lets the user pick which sleep monitor is active, the phone or one of four devices, and saves
 * that choice through UserData. Each device row is gated: a tap on a locked device opens the guide
 * screen, and an unlocked but untested one opens its test flow. Only a device that is both
 * unlocked and tested is saved as the monitor type, after which the screen closes; the phone row
 * has no gate. The selectedType field is loaded in initData and drives updateSelection, which uses
 * the refresh helpers to show every other row as unselected or locked. onResume repaints, so a
 * device unlocked in a guide or test screen shows its new state on return.
 */
package cn.com.beltaren.monitoring;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.monitoring.headbandtest.HeadBandTestStepOneActivity;
import cn.com.beltaren.monitoring.headpadtest.HeadPadTestStepOneActivity;
import cn.com.beltaren.monitoring.mattesstest.MattessTestStepOneActivity;
import cn.com.beltaren.monitoring.phonetest.PhoneTestStepOne;
import cn.com.beltaren.monitoring.pillowtest.PillowTestStepOneActivity;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.vip.GoldMallActivity;

public class ChooseMonitorActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout phoneLayout,headpadLayout,
		pillowLayout,mattessLayout,headbandLayout;
	private ImageView phoneSelectImage,headpadSelectImage,
		pillowSelectImage,mattessSelectImage,headbandSelectImage;
	private Button testButton;
	private TextView aboutText;
	
	/**
	 * Selected monitor type on a 1-to-5 scale (1 phone, 2 headpad, 3 pillow, 4 mattess, 5
	 * headband), written by onClick and read by updateSelection. The initial 1 only holds until
	 * initData replaces it with the stored value.
	 */
	private int selectedType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosemonitor);
		
		ActivityStack.getInstance().pushActivity(this);
		
		// initData runs first so selectedType is loaded before onResume paints with it, and
		// initViews must precede initListeners, which attaches to the views it looks up.
		initData();
		
		initTitle();
		
		initViews();
		
		initListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Headpad and pillow icons are repainted from the current unlock flags, because a guide or
		// test screen opened from here may have changed them. updateSelection repaints again for
		// types 1 to 5, so for a stored type outside that range these two calls are the only
		// refresh.
		refreshHeadpadState();

		refreshPillowState();
		
		updateSelection(selectedType);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		// Reads the saved type, so reopening the screen highlights the last saved choice.
		selectedType = UserData.getMonitorType(context);
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		
		StatusBarUtil.init(this);
		StatusBarUtil.setTitle(this, R.string.sleep_explain_choose_title);
		ImageView iv_back = StatusBarUtil.setLeftImage(this, R.drawable.title_back);
		// The back icon's clicks go to a separate listener object, not to this activity's onClick.
		iv_back.setOnClickListener(new ChooseMonitorClickListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		phoneLayout = (RelativeLayout) findViewById(R.id.choose_monitor_relative_phone);
		headpadLayout = (RelativeLayout) findViewById(R.id.choose_monitor_relative_headpad);
		pillowLayout = (RelativeLayout) findViewById(R.id.choose_monitor_relative_pillow);
		mattessLayout = (RelativeLayout) findViewById(R.id.choose_monitor_relative_mattess);
		headbandLayout = (RelativeLayout) findViewById(R.id.choose_monitor_relative_headband);
		
		phoneSelectImage = (ImageView) findViewById(R.id.choose_monitor_image_phone_select);
		headpadSelectImage = (ImageView) findViewById(R.id.choose_monitor_image_headpad_select);
		pillowSelectImage = (ImageView) findViewById(R.id.choose_monitor_image_pillow_select);
		mattessSelectImage = (ImageView) findViewById(R.id.choose_monitor_image_mattess_select);
		headbandSelectImage = (ImageView) findViewById(R.id.choose_monitor_image_headband_select);
		
		testButton = (Button) findViewById(R.id.choose_monitor_button_test);
		aboutText = (TextView) findViewById(R.id.choose_monitor_text_about);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		
		phoneLayout.setOnClickListener(this);
		headpadLayout.setOnClickListener(this);
		pillowLayout.setOnClickListener(this);
		mattessLayout.setOnClickListener(this);
		headbandLayout.setOnClickListener(this);
		testButton.setOnClickListener(this);
		aboutText.setOnClickListener(this);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
	}
	
	@Override
	public void onClick(View v) {
		// Every device case checks in the same order: unlock, then test, then save. The early
		// returns leave both the stored type and selectedType unchanged and keep this screen open
		// under the guide or test activity.
		switch (v.getId()) {
		case R.id.choose_monitor_relative_phone:
		{
			
				// The phone has no unlock or test check, so a tap always saves type 1 and closes
				// the screen.
				UserData.setMonitorType(context, 1);
				selectedType = 1;
				updateSelection(selectedType);
				this.finish();
				
		}
			break;
		case R.id.choose_monitor_relative_headpad:
		{
			if(!UserData.isHeadpadUnlocked(context)){
				// Guide screens use their own numbering (0 pillow, 1 headpad, 2 mattess, 3
				// headband), which differs from the selection scale: the headpad is guide type 1
				// but selection type 2. This matches the numbering MonitorActivatePillow switches
				// on.
				startMonitorGuide(1);
				return;
			}
			if(!UserData.isHeadpadTested(context)){
				startHeadpadTest();
				return;
			}
			
				// Saving to UserData before finish is what makes the choice outlive this screen;
				// the field and icons are updated as well.
				UserData.setMonitorType(context, 2);
				selectedType = 2;
				updateSelection(selectedType);
				this.finish();
				
		}
			break;
		case R.id.choose_monitor_relative_pillow:
		{
			if(!UserData.isPillowUnlocked(context)){
				// Pillow is guide type 0 but selection type 3.
				startMonitorGuide(0);
				return;
			}
			if(!UserData.isPillowTested(context)){
				startPillowTest();
				return;
			}
			
				UserData.setMonitorType(context, 3);
				selectedType = 3;
				
				updateSelection(selectedType);
				this.finish();
					
			
		}
			break;
		case R.id.choose_monitor_relative_mattess:
		{
			if(!UserData.isMattessUnlocked(context)){
				// Mattess is guide type 2 but selection type 4.
				startMonitorGuide(2);
				return;
			}
			if(!UserData.isMattessTested(context)){
				startMattessTest();
				return;
			}
			
				UserData.setMonitorType(context, 4);
				selectedType = 4;
				updateSelection(selectedType);
				this.finish();
				
		}
			break;
		case R.id.choose_monitor_relative_headband:
		{
			if(!UserData.isHeadbandUnlocked(context)){
				// Headband is guide type 3 but selection type 5.
				startMonitorGuide(3);
				return;
			}
			if(!UserData.isHeadbandTested(context)){
				startHeadbandTest();
				return;
			}
			
				UserData.setMonitorType(context, 5);
				selectedType = 5;
				updateSelection(selectedType);
				this.finish();
				
		}
			break;
		case R.id.choose_monitor_button_test:
			// The test button and the about text open other screens directly, with no lock check
			// and no change to the selection.
			openEquipmentTest();
			break;
		case R.id.choose_monitor_text_about:
			openAboutGoldMall();
			break;
		}
	}
	
	private void showErrorDialog(){
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.choose_monitor_error_title);
		builder.setMessage(R.string.choose_monitor_error_content_headpad);
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {  
		
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}  
		});  
		builder.create().show();
	}
	
	private void openAboutGoldMall() {
		Intent intent = new Intent(context,GoldMallActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}

	/**
	 * One screen class serves all four devices; the device number travels in the type extra.
	 */
	private void startMonitorGuide(int type){
		Intent intent = new Intent(context,MonitorGuidePillow.class);
		intent.putExtra("type", type);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void startPillowTest(){
		Intent intent = new Intent(context,PillowTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void startHeadpadTest(){
		Intent intent = new Intent(context,HeadPadTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void startPhoneTest(){
		Intent intent = new Intent(context,PhoneTestStepOne.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void startMattessTest(){
		Intent intent = new Intent(context,MattessTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void startHeadbandTest(){
		Intent intent = new Intent(context,HeadBandTestStepOneActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void openLogin(){
		Intent intent = new Intent(context,LoginActivity.class);
		startActivityForResult(intent,1);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	private void openEquipmentTest(){
		Intent intent = new Intent(context,MonitorTestEquiement.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
	
	/**
	 * Marks the given type and repaints the rest. For types 2 to 5, the chosen device shows the
	 * selected icon only while it is unlocked, and the lock icon otherwise. The phone is then
	 * shown unselected and the other three devices are refreshed from their flags. Case 1 marks
	 * the phone and refreshes all four devices, and any other value changes nothing.
	 */
	private void updateSelection(int type){
		switch (type) {
		case 1:
		{
			phoneSelectImage.setImageResource(R.drawable.image_choose_monitor_selected);
			
			refreshHeadpadState();

			refreshPillowState();

			refreshMattessState();

			refreshHeadbandState();
		}
			break;
		case 2:
		{
			if(UserData.isHeadpadUnlocked(context))
				headpadSelectImage.setImageResource(R.drawable.image_choose_monitor_selected);
			else
				headpadSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
			
			phoneSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
			
			refreshPillowState();

			refreshMattessState();

			refreshHeadbandState();
		}
			break;
		case 3:
		{
			if(UserData.isPillowUnlocked(context))
				pillowSelectImage.setImageResource(R.drawable.image_choose_monitor_selected);
			else
				pillowSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
			
			phoneSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
			
			refreshHeadpadState();

			refreshMattessState();

			refreshHeadbandState();
		}
			break;
		case 4:
		{
			if(UserData.isMattessUnlocked(context))
				mattessSelectImage.setImageResource(R.drawable.image_choose_monitor_selected);
			else
				mattessSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
			
			phoneSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
			
			refreshPillowState();

			refreshHeadpadState();

			refreshHeadbandState();
		}
			break;
		case 5:
		{
			if(UserData.isHeadbandUnlocked(context))
				headbandSelectImage.setImageResource(R.drawable.image_choose_monitor_selected);
			else
				headbandSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
			
			phoneSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
			
			refreshPillowState();

			refreshHeadpadState();

			refreshMattessState();
		}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * The refresh helpers paint a device as unselected when unlocked and locked otherwise, and
	 * never as selected. updateSelection therefore skips the helper for the chosen device.
	 */
	private void refreshPillowState(){
		if(UserData.isPillowUnlocked(context))
			pillowSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
		else
			pillowSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
	}
	
	private void refreshHeadpadState(){
		if(UserData.isHeadpadUnlocked(context))
			headpadSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
		else
			headpadSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
	}

	private void refreshMattessState(){
		if(UserData.isMattessUnlocked(context))
			mattessSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
		else
			mattessSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
	}
	
	private void refreshHeadbandState(){
		if(UserData.isHeadbandUnlocked(context))
			headbandSelectImage.setImageResource(R.drawable.image_choose_monitor_unselected);
		else
			headbandSelectImage.setImageResource(R.drawable.image_choose_monitor_lock);
	}

}
