/*
 * Guide screen for one of four device kinds, chosen by the integer "type" extra. That value picks
 * the title and body text resources. It is passed unchanged to MonitorActivatePillow when the
 * action button is tapped. The activity registers itself on ActivityStack at creation, and the
 * title bar back button is handled by MonitorGuideClickListener.
 */
package cn.com.beltaren.monitoring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class MonitorGuidePillow extends BaseActivity implements OnClickListener {

	//int代表外部传入进来的值
	private int pillowType=0;//0枕头，1头垫，2床垫，3头环
	private TextView titleText;
	private TextView contentText;
	private Button actionButton;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_guide_pillow);
        ActivityStack.getInstance().pushActivity(this);
        // initOptions runs before initData, so pillowType is known when the texts are chosen.
        initOptions();
        initListeners();
        initHandler();
        initViews();
        initData();
    }
	
	@Override
	protected void initOptions(){
		super.initOptions();
		// getIntExtra returns 0 when the extra is absent; any exception is logged and pillowType
		// keeps its default.
		try {
			if(this.getIntent()!=null){
				pillowType=this.getIntent().getIntExtra("type", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initListeners(){
		super.initListeners();
		StatusBarUtil.initTitleBar(this);
		// The bar title is left empty; the page heading comes from titleText, set in initData.
		StatusBarUtil.setTitleText(this,"");
		StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new MonitorGuideClickListener(this));
	}
	
	@Override
	protected void initViews(){
		super.initViews();
		titleText=(TextView)this.findViewById(R.id.activity_monitor_guide_pillow_title);
		contentText=(TextView)this.findViewById(R.id.activity_monitor_guide_pillow_content2);
		actionButton=(Button)this.findViewById(R.id.monitor_guide_pillow_button);
	}
	
	@Override
	protected void initData(){
		super.initData();
		actionButton.setOnClickListener(this);
		// Values outside 0 to 3 hit default and leave the layout's own texts unchanged.
		switch (pillowType) {
		case 0:
			titleText.setText(R.string.monitor_guide_pillow_title);
			contentText.setText(R.string.monitor_guide_pillow_content2);
			break;
		case 1:
			titleText.setText(R.string.monitor_guide_headpad_title);
			contentText.setText(R.string.monitor_guide_headpad_content2);
			break;
		case 2:
			titleText.setText(R.string.monitor_guide_mattess_title);
			contentText.setText(R.string.monitor_guide_mattess_content2);
			break;
		case 3:
			titleText.setText(R.string.monitor_guide_headband_title);
			contentText.setText(R.string.monitor_guide_headband_content2);
			break;

		default:
			break;
		}
		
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
		case R.id.monitor_guide_pillow_button:
			Intent in=new Intent(context,MonitorActivatePillow.class);
			// Forwards the same type to the activation screen, e.g. type 2 here arrives there as
			// type 2.
			in.putExtra("type", pillowType);
			startActivity(in);
			overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			break;

		default:
			break;
		}
	}
	
}
