/*
 * Shows a tip page that comes before doctor-service activation. It has a back button handled by
 * DocActivationTipBackListener and a next button whose clicks go to MonitorOpenListener, which
 * receives this activity. The title text is set to empty, and the data and content hooks do
 * nothing.
 */
package cn.com.beltaren.main.doctor;

import android.os.Bundle;
import android.widget.Button;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class DocActivationTipAcitivity extends BaseActivity {
    
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_bind_tip);
        initData();
        initHandler();
        initTitle();
        initViews();
        initContent();
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initHandler() {
        handler=new DocActivationTipHandler(this);

    }
    
    @Override
    protected void initTitle() {
        StatusBarUtil.setTitleText(this,"");
        StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new DocActivationTipBackListener(this));
    }
    

    @Override
    protected void initViews() {
        // This must run after setContentView, because the next button is looked up in that layout.
        // Otherwise findViewById returns null and the setOnClickListener call throws.
        nextButton=(Button) findViewById(R.id.doctor_step_next);
        nextButton.setOnClickListener(new MonitorOpenListener(this));
    }
    
    @Override
    protected void initContent() {

    }
    
}
