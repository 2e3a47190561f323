/*
 * Hub screen for the doctor service. It shows the user's avatar, nickname and membership status,
 * and has entries for the VIP page, consultation, history and phone service. Each time the screen
 * comes back to the front, onResume reads UserData and calls one of three display methods, and
 * each of them sets vipState. onClick uses vipState to either open the next screen or show a
 * dialog that points the user to phone binding or activation. The activity is the click listener
 * for all five clickable views.
 */
package cn.com.beltaren.main.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.DeviceUtil;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;
import cn.com.beltaren.util.omeview.OvalHollowImageView;

public class DocMainAcitivity extends BaseActivity implements View.OnClickListener{
    
    private String tag = "DocMainAcitivity";
    
    private OvalHollowImageView avatarView;
    private TextView typeView;
    private TextView timeView;
    private TextView activeView;
    
    private RelativeLayout vipLayout,consultLayout,historyLayout,phoneLayout;
    
    private AlwaysMarqueeTextView nameView;
    private View crownView;
    
    //0不是vip 1非活跃状态 2将到期
    private int vipState=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_main);
        // initViews runs before initData here, so every view exists for the later steps. The
        // status display waits until onResume.
        initViews();
        initData();
        initHandler();
        initTitle();
        initContent();
    }

    @Override
    protected void initData() {
        // Only logs, to both stderr and logcat; this screen loads no data here.
        System.err.println("DocMainAcitivity init");
        Log.e(tag, " init");
    }
    

    @Override
    protected void initHandler() {
        handler=new DocMainHandler(this);
    }
    
    @Override
    protected void initTitle() {
        StatusBarUtil.setTitle(this,R.string.main_doctor_title);
        StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new DocMainCloseListener(this));
    }
    
    private void setCrownBackground(int bg) {
        
        // Looks up the crown drawable by name at run time: 0 picks the light crown and any other
        // value the dark one. If the name is missing from the package, getIdentifier returns 0,
        // and setBackgroundResource(0) removes the background.
        String layoutName = "";
        int layoutId=0;
        if (bg == 0) {
            layoutName = "doctor_crown_light";
            layoutId= context.getResources().getIdentifier(layoutName, "drawable", context.getPackageName());
        } else {
            layoutName = "doctor_crown_dark";
            layoutId= context.getResources().getIdentifier(layoutName, "drawable", context.getPackageName());
        }
        crownView.setBackgroundResource(layoutId);
        return;
    }
    
    /**
     * State 0 is the only state in which the activate label leads to DocBindPhoneAcitivity, and
     * consult and phone show the binding prompt.
     */
    private void showNotVip(){
        typeView.setText(context.getResources().getString(R.string.main_doctor_vip_text_2));
        activeView.setText(context.getResources().getString(R.string.main_doctor_vip_10));
        typeView.setVisibility(View.VISIBLE);
        activeView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.GONE);
        vipState=0;
        setCrownBackground(1);
    }
    
    /**
     * In state 1 the activate label opens DocActivationTipAcitivity, and consult and phone show
     * the activation prompt instead of proceeding.
     */
    private void showVipActive(){
        typeView.setText(context.getResources().getString(R.string.main_doctor_vip_text_1));
        activeView.setText(context.getResources().getString(R.string.main_doctor_vip_7));
        typeView.setVisibility(View.VISIBLE);
        activeView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.GONE);
        vipState=1;
        setCrownBackground(1);
    }
    
    
    /**
     * State 2 is the only state that opens consultation or the phone service directly. The date
     * string is shown as given, followed by a suffix resource, and the light crown is used.
     */
    private void showExpiring(String date){
        typeView.setText(context.getResources().getString(R.string.main_doctor_vip_text_3));
        timeView.setText(date+getResources().getString(R.string.main_doctor_vip_11));
        typeView.setVisibility(View.VISIBLE);
        activeView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        vipState=2;
        setCrownBackground(0);
    }



    @Override
    protected void initViews() {
        avatarView=(OvalHollowImageView) findViewById(R.id.doc_iv_avatar);
        crownView=findViewById(R.id.doc_iv_view);
        nameView=(AlwaysMarqueeTextView) findViewById(R.id.doc_iv_name);
        typeView=(TextView) findViewById(R.id.doc_iv_type);
        timeView=(TextView) findViewById(R.id.doc_iv_time);
        activeView=(TextView) findViewById(R.id.doc_iv_activice);
        
        vipLayout=(RelativeLayout) findViewById(R.id.doc_rl_vip);
        consultLayout=(RelativeLayout) findViewById(R.id.doc_rl_consult);
        historyLayout=(RelativeLayout) findViewById(R.id.doc_rl_history);
        phoneLayout=(RelativeLayout) findViewById(R.id.doc_rl_phone);
        
        activeView.setOnClickListener(this);
        
        vipLayout.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, " onResume");
        // This runs on every resume, so values changed while the screen was hidden are picked up.
        // With no bound phone the state is 0. With a bound phone, the activated flag selects
        // showExpiring with the stored expiry; otherwise showVipActive is used.
        if(UserData.getDoctorBindPhone(context).length()>0){
            if(UserData.isDoctorVipActivated(context))
                showExpiring(UserData.getDoctorVipExpiry(context));
            else
                showVipActive();
        }else{
            showNotVip();
        }
    }


    @Override
    protected void initContent() {
        // Uses the avatar bitmap held in AppMusicState when there is one, and the default photo
        // otherwise. The nickname is read once here and is not refreshed on resume.
        if(AppMusicState.avatarBitmap!=null){
            avatarView.setImageBitmap(AppMusicState.avatarBitmap);
        }else{
            avatarView.setImageResource(R.drawable.default_photo);
        }
        nameView.setText(UserData.getNickname(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.doc_iv_activice:
            //0非vip，去绑定手机,1未激活 去激活
            Intent intent = vipState==0? new Intent(context,DocBindPhoneAcitivity.class):new Intent(context,DocActivationTipAcitivity.class);
            // activeView is hidden in state 2, so in practice only states 0 and 1 reach this case.
            startActivity(intent);
            overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
            break;
        case R.id.doc_rl_vip:
            Intent intentvip = new Intent(context,DocVipAcitivity.class);
            startActivity(intentvip);
            overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
            break;
        case R.id.doc_rl_consult:
            // Consult and phone are gated the same way: states 0 and 1 each get their own prompt
            // dialog, and any other state proceeds.
            if(vipState==0){
                showStateDialog(0);
            }else if(vipState==1){
                showStateDialog(1);
            }else{
                Intent intentvip1 = new Intent(context,DoConsultAcitivity.class);
                startActivity(intentvip1);
                overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
            }
            break;
        case R.id.doc_rl_history:
            // History opens in every state, with no VIP check.
            Intent intentvip2 = new Intent(context,DoConsultHisAcitivity.class);
            startActivity(intentvip2);
            overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
            break;
        case R.id.doc_rl_phone:
            if(vipState==0){
                showStateDialog(0);
            }else if(vipState==1){
                showStateDialog(1);
            }else{
                callService();
            }
            break;

        default:
            break;
        }
    }
    
    
    private void showStateDialog(int which){
        MyDialog.Builder builder = new MyDialog.Builder(context);
        // A value of 0 offers phone binding and any other value offers activation. Both versions
        // share the same cancel listener.
        if(which==0){
            builder.setMessage(getResources().getString(R.string.main_doctor_state_tip_1));
            builder.setPositiveButton(R.string.main_doctor_vip_10, new DocMainBindPhoneDialogListener(this));
        }else{
            builder.setMessage(getResources().getString(R.string.main_doctor_state_tip_2));
            builder.setPositiveButton(R.string.main_doctor_vip_7, new DocMainActivationDialogListener(this));
        }
        builder.setNegativeButton(R.string.btn_cancel, new DocMainDismissListener(this));
        builder.create().show();
    }
    
    
    private void callService() {
        MyDialog.Builder builder = new MyDialog.Builder(context);
        // The message language follows DeviceUtil.isChinese. The number is fixed in the text, and
        // what happens on confirm is up to DocMainCallListener.
        if (DeviceUtil.isChinese(context)) {
            builder.setMessage("是否拨打电话：400-555-0100");
        } else {
            builder.setMessage("call：400-555-0100 ?");
        }
        builder.setNegativeButton(R.string.btn_cancel, new DocMainCancelListener(this));
        builder.setPositiveButton(R.string.btn_ok, new DocMainCallListener(this));
        builder.create().show();
    }
}
