/*
 * Shows the doctor-service activation screen. It sets the layout, a titled status bar whose back
 * button is handled by DocActivationBackListener, and a DocActivationHandler. The data, view and
 * content hooks are left empty, so the screen's only behaviour comes from the layout, the handler
 * and the back listener.
 */
package cn.com.beltaren.main.doctor;

import android.os.Bundle;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class DocActivationAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.com.beltaren.R.layout.activity_doctor_activation);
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
        handler=new DocActivationHandler(this);
    }
    
    @Override
    protected void initTitle() {
        StatusBarUtil.setTitle(this, R.string.main_doctor_vip_9);
        StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new DocActivationBackListener(this));
    }
    

    @Override
    protected void initViews() {
        
    }
    
    @Override
    protected void initContent() {
        
    }

}
