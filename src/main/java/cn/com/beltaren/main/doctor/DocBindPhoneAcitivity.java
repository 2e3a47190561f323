/*
 * Binds a phone number to the doctor service using a form with a phone field and a
 * verification-code field. onCreate loads the first stored family record and starts a background
 * task when the network is up. It then wires the views and listeners and installs BindPhoneHandler
 * last. Helper classes in this package get this activity and use its package-visible fields and
 * methods: the filled flags, the dialogs, the background-task starters and sendMessage, which
 * passes results to the handler. ReverifyTimer, once started, keeps the code button locked with a
 * visible countdown.
 */
package cn.com.beltaren.main.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyDao;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.login.utils.PushSet;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class DocBindPhoneAcitivity extends BaseActivity {
    
    String tag="DocBindPhoneAcitivity";
    
    private FamilyDao familyDao;
    
    FamilyInfo family;
    
    protected PushSet pushSet;

    EditText phoneEdit,codeEdit;
    
    Button codeButton;
    
    private Button nextButton;
    
    View phoneLine,codeLine;
    
    boolean phoneFilled,codeFilled;
    
    String phone,code;
    
    int status;

    private String unitText,reverifyText;
    
    ReverifyTimer reverifyTimer;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_bind_phone);
        initData();
        loadServerData();
        initTitle();
        initViews();
        initContent();
        // handler stays null until this call, which is the last step of onCreate. sendMessage and
        // the handler-based flow depend on it.
        initHandler();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void initData() {
        super.initData();
        familyDao=new FamilyIfcImpl(context);
        List<?> families = familyDao.getFamilies();
        // This assumes at least one family record exists. An empty list makes get(0) throw
        // IndexOutOfBoundsException, and the cast expects a FamilyInfo element.
        family = (FamilyInfo) families.get(0);
        pushSet=new PushSet(context);//初始化
        // Registers this activity on the shared ActivityStack, so code that works with that stack
        // can reach it.
        ActivityStack.getInstance().pushActivity(this);
        phoneFilled=false;
        codeFilled=false;
        // These are the pieces of the countdown label, shown as reverifyText + seconds + unitText.
        unitText = getResources().getString(R.string.user_verify_btn_reverify_unit);
        reverifyText = getResources().getString(R.string.user_verify_btn_reverify);
        // A sixty-second countdown that ticks once a second. It is only created here; nothing in
        // this class starts it.
        reverifyTimer = new ReverifyTimer(60000, 1000);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initTitle() {
        super.initTitle();
        StatusBarUtil.setTitle(this, R.string.main_doctor_bind_phone);
        StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new DocBindPhoneBackListener(this));
    }

    @Override
    protected void initViews() {
        super.initViews();
        nextButton=(Button) findViewById(R.id.doctor_bindphone_next);
        nextButton.setOnClickListener(new BindPhoneNextClickListener(this));
        // Next stays disabled until enableNextButton finds both phoneFilled and codeFilled set.
        nextButton.setEnabled(false);
        codeButton=(Button) findViewById(R.id.bindphone_get_indentify);
        // For any language type other than 1, the code button text shrinks to 12, in sp, which is
        // the default unit of setTextSize.
        if(AppConfig.getLanguageType(context)!=1){
            codeButton.setTextSize(12);
        }
        phoneEdit=(EditText) findViewById(R.id.bindphone_phone);
        phoneLine=findViewById(R.id.bindphone_phone_line);
        codeEdit=(EditText) findViewById(R.id.bindphone_identify);
        codeLine=findViewById(R.id.bindphone_identify_line);
        // The code button starts disabled. Within this class, only ReverifyTimer.onFinish turns it
        // back on.
        codeButton.setEnabled(false);
    }
    
    @SuppressLint("NewApi")
    @Override
    protected void initContent() {
        super.initContent();
        phoneEdit.setOnFocusChangeListener(new BindPhoneFirstFocusListener(this));
        codeEdit.setOnFocusChangeListener(new BindPhoneSecondFocusListener(this));
        codeButton.setOnClickListener(new BindPhoneSendCodeClickListener(this));
        phoneEdit.addTextChangedListener(new BindPhoneNumberWatcher(this));
        codeEdit.addTextChangedListener(new BindPhoneCodeWatcher(this));
    }
    
    @Override
    protected void initHandler() {
        super.initHandler();
        handler=new BindPhoneHandler(this);
    }
    
    /**
     * 网络可用时在后台加载数据
     */
    private void loadServerData() {
        
        // The background task is started only when a network is available. Otherwise nothing is
        // fetched and no message is sent.
        if(NetworkUtil.isNetworkAvailable((Context)this)) {
            BackgroundExecutor.startThread(new BindPhoneIpRunnable(this)); 
        }
    }
    
    /**
     * 判断 EditText 内容
     */
    final Boolean hasText(EditText target) {
        // Returns true for any non-empty content, including content made only of spaces.
        if (target.getText().toString().length() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 输入合法的电话号码时确认对话框
     */
    public void showConfirmDialog(Context con, final String code, final String phone, String country) {
       MyDialog.Builder builder = new MyDialog.Builder(con);
       builder.create();
       builder.setTitle(R.string.user_register_dialog_tv_title);
       String tem = con.getResources().getString(R.string.user_register_dialog_tv_content);
       // The number line is '+', the code, two spaces and then the phone. For example, code 1 and
       // phone 5550100 give '+1  5550100'. country is not shown and goes only to
       // BindPhoneConfirmListener.
       tem += "\n+"+code+"  "+phone;
       builder.setContent(tem);
       builder.setPositiveButton(R.string.user_register_dialog_btn_sure, new BindPhoneConfirmListener(this, phone, country));
       builder.setNegativeButton(R.string.user_register_dialog_btn_cancel, new BindPhoneCancelListener(this));
       builder.show();
    }
    
    /**
     * 发生错误时提示对话框
     */
    public void showTipDialog(Context con, int resId) {
        MyDialog.Builder builder = new MyDialog.Builder(con);
        builder.create();
        builder.setTitle(resId);
        // The positive button goes to BindPhoneDismissListener and the negative button to
        // BindPhoneOkListener. Both receive this activity.
        builder.setPositiveButton(R.string.user_register_dialog_btn_sure, new BindPhoneDismissListener(this));
        builder.setNegativeButton(R.string.user_register_dialog_btn_cancel, new BindPhoneOkListener(this));
        builder.show();
    }
    /**
     * 显示处理中对话框并在后台执行任务
     */
    void submitBind(String code, String phone) {
        try{
            DialogUtil2.showProgress(this, R.string.processing);
            // The task gets this activity and code; phone is not passed on. If showing the
            // progress dialog or starting the thread throws, message 2000 is sent to the handler
            // instead.
            BackgroundExecutor.startThread(new BindPhoneGetCodeTask(this,code));
        } catch(Exception e) {
            e.printStackTrace();
            this.sendMessage(2000);
        }
    }
    
    
    /**
     * 显示处理中对话框并在后台执行任务
     */
    public void requestCode(String code, int uid) {
        try{
            DialogUtil2.showProgress(this, R.string.processing);
            // The task gets this activity, the code and the uid. As in submitBind, a failure to
            // show the dialog or start the thread is reported as message 2000.
            BackgroundExecutor.startThread(new BindPhoneCheckCodeTask(this,code,uid));
        } catch(Exception e) {
            e.printStackTrace();
            this.sendMessage(2000);
        }
    }
    
    /**
     * 在后台执行提交任务
     */
    public void checkBindStatus() {
        try{
            // Unlike the two methods above, this shows no progress dialog. A failure to start the
            // task is only printed, and no message is sent.
            BackgroundExecutor.startThread(new BindPhoneSubmitTask(this));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void sendMessage(int msg) {
        // Message.obtain takes a message from the shared pool rather than allocating one. Only
        // what is set, so the handler gets nothing beyond the code.
        Message message = Message.obtain();
        message.what = msg;
        handler.sendMessage(message);
    }
    
    /**
     * next button may show and active
     */
    final void enableNextButton() {
        // Acts only when both flags are true and never disables the button. To turn the button
        // off, call disableNextButton after a flag is cleared.
        if(phoneFilled&&codeFilled){
            nextButton.setTextColor(getResources().getColor(R.color.white));
            nextButton.setEnabled(true);
        }
    }
    
    /**
     * next button may hide and disable
     */
    final void disableNextButton() {
        // Acts when either flag is false. With both flags true it leaves the button unchanged, so
        // it is safe to call after any flag change.
        if (!phoneFilled||!codeFilled){
            nextButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
            nextButton.setEnabled(false);
        }
    }
    
    class ReverifyTimer extends CountDownTimer {
        
        public ReverifyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setEnabled(false);
            // Integer division gives whole seconds left. For example, 45,600 ms becomes 45600 /
            // 1000 = 45, so the label reads reverifyText + 45 + unitText.
            codeButton.setText(reverifyText + (millisUntilFinished / 1000) + unitText);
            codeButton.setBackgroundResource(R.drawable.btn_findpsw_disable);
            codeButton.setTextColor(getResources().getColor(R.color.hint_foreground_holo_light));
        }
        
        @Override
        public void onFinish() {
            // Restores the enabled style and the reverify label, so the user can ask for a new
            // code.
            codeButton.setEnabled(true);
            codeButton.setText(R.string.user_verify_btn_reverify);
            codeButton.setBackgroundResource(R.drawable.btn_findpsw_style);
            codeButton.setTextColor(getResources().getColorStateList(R.drawable.btn_text_drawable));
        }
        
    }

    @SuppressWarnings("deprecation")
    void setBackgroundRes(View view, int resId) {
        // setBackground exists only from API 16 (JELLY_BEAN). Older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(getResources().getDrawable(resId));
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(resId));
        }
    }
    
}
