/*
 * Hosts the main screen: a drawer with profile, task, gold, test and info entries, and a
 * DragLayout that holds a MainFragment over a MonitoringFragment. onCreate registers receivers,
 * loads the first family and binds the download service, then builds the views, refreshes the
 * profile and creates the MainHandler. The handler is shared through Config and MessageCenter, so
 * sync results come back to this activity. After that, onCreate shows the guide or the loading-ad
 * screen and syncs sleep data. Each onResume reloads the family, refreshes the profile and server
 * data, and then either returns to the lock screen or resets the run state and may show the mask.
 * Screen sizes go into static fields on AppMusicState and AppConfig for other screens to read.
 */
package cn.com.beltaren.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltaren.GuideFragment;
import cn.com.beltaren.LockActivity_new;
import cn.com.beltaren.MainFragmentMaskActivity;
import cn.com.beltaren.NewLoadingADActivity;
import cn.com.beltaren.R;
import cn.com.beltaren.community.CommunityActivity;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.login.dao.FamilyDao;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.main.util.downMusic.MyAudioDownService;
import cn.com.beltaren.main.view.DragLayout;
import cn.com.beltaren.monitoring.MonitorMaskActivity;
import cn.com.beltaren.more.AboutFAQActivity;
import cn.com.beltaren.more.AboutViewActivity;
import cn.com.beltaren.more.AppRecommendActivity;
import cn.com.beltaren.testing.BabySleepAssessmentActivity;
import cn.com.beltaren.testing.DoSelectActivity;
import cn.com.beltaren.testing.SleepDisordersTestActivity;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.config.SessionState;
import cn.com.beltaren.util.data.DensityUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.receiver.HeadsetPlugReceiver;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.util.thread.BackgroundInit;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.DataSyncer;
import cn.com.beltaren.util.webservice.SyncUtil;
import cn.com.beltaren.vip.MyGoldActivity;
import cn.com.beltaren.vip.MyInfoActivity;
import cn.com.beltaren.vip.MyTaskActivity;
import cn.jpush.android.api.JPushInterface;

import com.garberia.audio.AudioEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.List;

/**
 * @Description app程序入口activity
 */
public class NewMainActivity extends FragmentActivity implements View.OnClickListener, MainFragment.MenuListener, MainFragment.NavigationListener, MonitoringFragment.MonitoringListener {

    /**
     * Static, and replaced by a new instance on each initData call, which happens once per
     * onCreate.
     */
    public static SessionState sessionState;

    String logTag = NewMainActivity.class.getSimpleName();
    private OvalHollowImageView avatarView;
    TextView expText;
    private TextView unloginText;
    TextView goldText;
    TextView taskTitleText;
    TextView taskContentText;
    private TextView goldLabelText;
    private TextView noticeText;
    AlwaysMarqueeTextView nicknameText;
    /**
     * The family list is reloaded in initData and again on every onResume. currentFamily takes its
     * first entry; if the list is empty or the dao throws, currentFamily keeps its previous value,
     * which may be null.
     */
    List<FamilyInfo> familyList;
    FamilyDao familyDao;
    FamilyInfo currentFamily;
    private ProgressBar expProgress;
    /**
     * Filled from AvatarCache in refreshProfile, copied to AppMusicState.avatarBitmap, and
     * recycled in onDestroy.
     */
    Bitmap avatarBitmap;
    private ImageView iconView;
    /**
     * Stays null until initHandler runs. syncData, refreshServerData and syncAvatarIfChanged pass
     * it on, so they must be called after initHandler.
     */
    Handler handler;
    ImageView communityCountIcon;

    /**
     * downTime and exitPending carry the double-back-to-exit state between onKeyDown calls.
     */
    private long downTime;
    /**
     * Counts onResume calls; onResume reads it before incrementing it, so the first resume sees 0.
     */
    private int resumeCount;
    private boolean exitPending = false;
    private RelativeLayout profileLayout;
    private LinearLayout taskLayout;
    private LinearLayout coinsLayout;
    private LinearLayout communityLayout;
    private LinearLayout infoLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private DrawerLayout mDrawerLayout;
    private LinearLayout ll_left;
    private FragmentManager mFragmentManager;
    private Fragment mContent;
    private cn.com.beltaren.main.MonitoringFragment menuFragment;
    private DragLayout draglayout;
    private HeadsetPlugReceiver headsetReceiver;
    protected Activity activity;
    protected Context appContext;
    /**
     * This is the Application object cast to Config, so the manifest's application class must be
     * Config or the cast throws ClassCastException.
     */
    protected Config config;

    /**
     * 与Xml所对应的控件**
     */
    protected void initViews() {

        // All lookups need setContentView to have run first, because findViewById searches the
        // inflated layout.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_ll_mPlayView);
        ll_left = (LinearLayout) findViewById(R.id.main_ll_left);
        avatarView = (OvalHollowImageView) findViewById(R.id.setting_iv_avatar);
        nicknameText = (AlwaysMarqueeTextView) findViewById(R.id.setting_tv_nickname);
        expText = (TextView) findViewById(R.id.setting_tv_exp);
        goldText = (TextView) findViewById(R.id.tv_gold);
        taskTitleText = (TextView) findViewById(R.id.tv_task_title);
        taskContentText = (TextView) findViewById(R.id.tv_task_content);
        goldLabelText = (TextView) findViewById(R.id.tv_goldtext);
        communityCountIcon = (ImageView) findViewById(R.id.tv_communitycount);
        unloginText = (TextView) findViewById(R.id.setting_tv_unlogin);

        profileLayout = (RelativeLayout) findViewById(R.id.setting_ll_profile);
        taskLayout = (LinearLayout) findViewById(R.id.setting_ll_task);
        coinsLayout = (LinearLayout) findViewById(R.id.setting_ll_coins);
        communityLayout = (LinearLayout) findViewById(R.id.setting_ll_community);
        infoLayout = (LinearLayout) findViewById(R.id.setting_ll_info);
        expProgress = (ProgressBar) findViewById(R.id.progress_exp);
        feedbackLayout = (LinearLayout) findViewById(R.id.setting_ll_feedback);
        aboutLayout = (LinearLayout) findViewById(R.id.setting_ll_aboutUs);
        draglayout = (DragLayout) findViewById(R.id.draglayout);

        // Every clickable drawer row sends its clicks to onClick, which switches on the view id.
        profileLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        findViewById(R.id.setting_ll_test_quality).setOnClickListener(this);
        findViewById(R.id.setting_ll_test_baby).setOnClickListener(this);
        findViewById(R.id.setting_ll_test_disorders).setOnClickListener(this);
        findViewById(R.id.setting_ll_faq).setOnClickListener(this);
        findViewById(R.id.setting_ll_recommend).setOnClickListener(this);
        //开始定义Fragment,
        mFragmentManager = getSupportFragmentManager();
        mContent = new MainFragment();
        menuFragment = new MonitoringFragment();
        // The MonitoringFragment goes into id_framelayout3 and the MainFragment into
        // id_framelayout2. Commits run asynchronously, so neither fragment is attached yet when
        // initViews returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framelayout3, menuFragment).add(R.id.id_framelayout2, mContent).commit();
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        mFragmentManager.beginTransaction().replace(R.id.id_framelayout2, mContent).commit();
        mDrawerLayout.closeDrawers();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.acticity_main_view);

        // Switches off the analytics SDK's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        // Runs only on API levels above 9. Permitting everything lets disk and network calls
        // happen on the UI thread without a StrictMode penalty.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both fields point to this activity. They must be set before initData and the later
        // steps, which read appContext.
        appContext = this;
        activity = this;
        config = (Config) getApplicationContext();

        // The calls below must stay in this order. initData sets currentFamily, which
        // refreshProfile reads. initViews finds the views that refreshProfile fills and creates
        // mFragmentManager for startLaunch. initHandler must run before syncData hands the handler
        // on.
        registerReceivers();

        /** 1初始化数据，如习惯数据，当前用户数据 */
        initData();

        /** 2-1初始化和xml对应的控件 */
        initViews();

        /** 5刷新 头像信息 */
        refreshProfile();

        /** 2-2 初始化 handler */
        initHandler();

        /** 8-1 加载 引导页或欢迎面 */
        startLaunch(savedInstanceState);

        /** 立刻同步用户数据 */
        syncData();
    }


    /** 进入启动页面面 */
    private void startLaunch(Bundle savedInstanceState) {
        // Screen metrics are recorded on every onCreate, including recreation from saved state.
        initScreenMetrics(activity);

        // Only a fresh launch shows the guide or the loading-ad screen; after a recreation with
        // saved state, neither is shown again.
        if (savedInstanceState == null) {
            if (NetworkUtil.isNetworkConnected(appContext)) {
                // The banner is fetched only when online; the fetch neither blocks nor changes
                // which screen comes next.
                AccountSync.fetchBanner(appContext, "");
            }
            /* 本版本首次启动: 引导页盖在主界面上, 其开始按钮发消息 1 给 handler */
            GuideFragment guide = new GuideFragment();
            // The guide is added over android.R.id.content. onResume later checks that same
            // container to decide whether the mask may appear, and the early return skips the
            // loading-ad activity.
            if (UserData.getVersionCode(appContext) != guide.getVersionCode(appContext)) {
                mFragmentManager.beginTransaction().add(android.R.id.content, guide).commit();
                return;
            }
            // The version codes match, so the loading-ad activity is shown with fade-in and
            // fade-out animations.
            Intent intent = new Intent(appContext,
                    NewLoadingADActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enteralpha,
                    R.anim.exitalpha);
        }
    }

    /** 主界面遮罩 (计时说明), 关闭一次后不再显示 */
    final void showMask() {
        if (UserData.isMaskShown(appContext)) {
            startActivity(new Intent(appContext, MainFragmentMaskActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Both receivers are registered once per onCreate and unregistered in onDestroy.
     */
    private void registerReceivers() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(android.content.Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);

        // closeDialogsReceiver is set by its field initializer, which runs before onCreate, so it
        // is non-null here.
        registerReceiver(closeDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void unregisterReceivers() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        if (closeDialogsReceiver != null) {
            unregisterReceiver(closeDialogsReceiver);
        }
    }

    /**
     * A HomeKeyReceiver that holds this activity. It is built when the activity object is
     * constructed.
     */
    private BroadcastReceiver closeDialogsReceiver = new HomeKeyReceiver(this);

    /**
     * 同步用户数据
     */
    public void syncData() {
        /** 无网络 或 未登录 不执行 */
        if (UserData.isLogin(appContext)) {

            // Sync needs both a login and a connection. Offline, only AppMusicState.syncEnabled is
            // cleared. When logged out, nothing changes.
            if (NetworkUtil.isNetworkConnected(appContext)) {
                Log.e("", "");
                // The result is reported back through handler, with 0 as the third argument.
                SyncUtil.syncSleepData(appContext, handler, 0);
            } else {
                AppMusicState.syncEnabled = false;
            }
        }
    }

    /**
     * 加载默认参数
     */
    private void initData() {
        sessionState = new SessionState();
        config = (Config) getApplicationContext();
        // start2 is static, so bgInit is not the object it acts on. bgInit is handed to Config
        // below. If start2 is interrupted, the stack trace is printed and setup carries on.
        BackgroundInit bgInit = new BackgroundInit();
        try {
            BackgroundInit.start2();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        UserData.setLaunchTime(appContext, System.currentTimeMillis());

        config.setBackgroundInit(bgInit);

        // The connection is stored on AppMusicState so that onDestroy can unbind it.
        // BIND_AUTO_CREATE creates the service if it is not already running.
        AppMusicState.serviceConnection = new DownServiceConnection();
        appContext.bindService(new Intent(appContext, MyAudioDownService.class),
                AppMusicState.serviceConnection, Context.BIND_AUTO_CREATE);
        // Any exception from the dao is printed and leaves currentFamily unchanged.
        try {
            familyDao = new FamilyIfcImpl(appContext);
            familyList = familyDao.getFamilyList();
            if (null != familyList && familyList.size() > 0) {
                currentFamily = familyList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化屏幕宽高参数
     */
    public void initScreenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel sizes come from the default display of the given activity's window.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppMusicState.screenWidth = metrics.widthPixels;
        AppMusicState.screenHeight = metrics.heightPixels;

        AppConfig.screenWidth = AppMusicState.screenWidth;
        AppConfig.screenHeight = AppMusicState.screenHeight;
        AppConfig.largeSize = DensityUtil.dip2px(appContext, 60f);
        // halfWidth is the screen width minus 10 dp, halved by integer division, minus 55 dp. For
        // example, if 10 dp is 30 px and 55 dp is 165 px on a 1080 px screen, (1080 - 30) / 2 -
        // 165 = 525 - 165 = 360.
        AppConfig.halfWidth = (AppConfig.screenWidth - DensityUtil.dip2px(appContext, 10f)) / 2 - DensityUtil.dip2px(appContext, 55f);
        AppConfig.smallSize = DensityUtil.dip2px(appContext, 40f);
    }


    @Override
    protected void onDestroy() {
        // refreshProfile puts the same object into AppMusicState.avatarBitmap, so recycling here
        // also recycles what that field points to.
        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }

        // Unbinds the connection that initData bound.
        if (null != AppMusicState.serviceConnection) {
            appContext.unbindService(AppMusicState.serviceConnection);
        }

        // Releases the audio engine that onResume initializes.
        AudioEngine.release();

        unregisterReceivers();

        // Only a hint to the VM to collect garbage; it does not force a collection.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
        AppMusicState.refreshState(appContext);

        if (UserData.isLogin(appContext)) {
            // Only logged-in users trigger the daily home-data fetch.
            syncAvatarIfChanged();
        }
        super.onResume();
        try {
            Log.e(logTag, "");
            // The engine is initialized on every resume but released only in onDestroy. A
            // static-initializer failure inside it is printed instead of crashing the activity.
            AudioEngine.init(appContext);
            AudioEngine.setVolume(1.0f);
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
        // Opens the drawer only if the DrawerLayout view is in the activated state.
        if (mDrawerLayout.isActivated()) {
            mDrawerLayout.openDrawer(ll_left);
        }

        // Reloading here lets the profile below show family data that other screens changed while
        // this one was paused.
        try {
            familyDao = new FamilyIfcImpl(appContext);
            familyList = familyDao.getFamilyList();
            if (null != familyList && familyList.size() > 0) {
                currentFamily = familyList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d(logTag, "onResume...");
        // Set on every resume; nothing in this class sets it back to false.
        AppMusicState.isMainResumed = true;

        /** 刷新头像、昵称等信息 */
        refreshProfile();

        refreshServerData();

        /* 传感器服务仍在运行时回到锁屏界面 */
        if (isServiceRunning(appContext, "cn.com.beltaren.util.service.SensorService") && !LockActivity_new.longPressClose) {
            Intent intent = new Intent();
            intent.setClass(appContext, LockActivity_new.class);
            intent.putExtra("isServiceRunning", true);
            startActivity(intent);
        } else {
            if (AppMusicState.needReset) {

                // Both flags are cleared before syncing, so the reset runs once per request. When
                // the user is logged in and online, forceSync then causes a full sleep-data sync.
                AppMusicState.needReset = false;
                AppMusicState.resetting = false;

                UserData.setRunState(appContext, "0");
                AppMusicState.forceSync = true;
                syncData();

            }
            /* 首次 onResume 时启动页或引导页还在上面; 之后主界面首次显示时出遮罩 */
            if (resumeCount > 0 && mFragmentManager.findFragmentById(android.R.id.content) == null) {
                showMask();
            }
        }
        resumeCount++;
    }

    /**
     * 判断服务是否正在运行
     */
    private boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services reported by ActivityManager. On newer Android versions this
        // list contains only the app's own services.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        // Uses an exact, case-sensitive match on the class name and stops at the first hit.
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    final void syncAvatarIfChanged() {
        if (NetworkUtil.isNetworkConnected(appContext)) {
            // Fetches only when today's date differs from the stored sign-in date, and only when
            // online. The results go to handler.
            String avatarDate = TimeUtil.getToday();
            if (!avatarDate.equals(UserData.getSignInDate(appContext))) {
                AccountSync.fetchHomeData(appContext, handler);
            }
        }
    }

    protected void refreshProfile() {
        // When logged in with a family, the profile views are filled. When logged in with no
        // family, the user is logged out and the views are left untouched. When logged out, the
        // views are reset to the guest state.
        if (UserData.isLogin(appContext)) {
            unloginText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            if (currentFamily != null) {

                Log.v("test", "family.getAvatar=" + currentFamily.getAvatar());
                Log.v("test", "length=" + (currentFamily.getAvatar() == null ? 0 : currentFamily.getAvatar().length()));
                if (null != currentFamily.getAvatar()
                        && !"".equals(currentFamily.getAvatar())
                        && !"null".equals(currentFamily.getAvatar())) {

                    String fileName = currentFamily.getAvatar();

                    System.out.println("family   fileName.." + fileName);

                }
                // Keeps the last path segment of the avatar value as the cache key. For example,
                // img/2/abc.jpg splits into 3 parts and gives abc.jpg. A value with no slash is
                // used whole. A null avatar becomes the empty string, splits into 1 part, and
                // gives the empty string. A trailing slash is dropped, because split removes
                // trailing empty strings.
                String arrays = currentFamily.getAvatar() == null ? "" : currentFamily.getAvatar();
                String[] array = arrays.split("/");
                int i = array.length;

                String reName;
                if (array.length == 1) {
                    reName = arrays;
                } else {
                    reName = array[i - 1]; // 获取文件名

                }
                System.out.println("rename.." + reName);

                /* 显示用户头像，通过本地头像缓存读取头像 */
                avatarBitmap = AvatarCache.loadAvatar(appContext, reName);
                if (null != avatarBitmap) {
                    Log.v("loadViewttt", "success");

                    avatarView.setImageBitmap(avatarBitmap);
                    AppMusicState.avatarBitmap = avatarBitmap;

                } else {/* 本地头像缓存失败，加载网络图片 */
                    // If the network is enabled but not connected, a toast is shown. If the
                    // network is not enabled at all, the avatar view is left as it is.
                    if (NetworkUtil.isNetworkEnabled(activity)) {// 本地头像缓存失败再判断newwork
                        if (NetworkUtil.isNetworkConnected(appContext)) {
                            Log.v("loadViewttt", "false");
                            loadAvatarAsync(currentFamily);

                        } else {
                            ToastUtil.show(appContext, R.string.checknet_login);
                        }
                    }
                }
                nicknameText.setText(currentFamily.getNickname());
                String totalTimeStr = UserData.getExp(appContext) + "";
                String coinsStr = UserData.getGold(appContext) + "";
                String taskCompleted = UserData.getTaskCompletedCount(appContext) + "";
                String taskStr = UserData.getTaskContent(appContext);

                taskContentText.setText(taskStr);
                goldLabelText.setText(appContext.getResources().getString(R.string.setting_mygold_login));

                // The experience bar is drawn relative to the current level's start and end
                // experience values.
                updateExpBar(UserData.getExp(appContext), UserData.getLevelExpStart(appContext),
                        UserData.getLevelExpEnd(appContext), UserData.getLevel(appContext));

                expText.setText(totalTimeStr);
                goldText.setText(coinsStr);

            } else {
                UserData.logout(appContext);
            }

        } else {
            // Guest state: shows the login prompt and default photo, clears the gold value and
            // hides the community badge.
            unloginText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.default_photo);
            taskContentText.setText(R.string.setting_mywork_introduction);
            goldLabelText.setText(appContext.getResources().getString(R.string.setting_mygold));
            goldText.setText("");
            communityCountIcon.setVisibility(View.GONE);
        }

    }

    protected void initHandler() {
        // MainHandler holds this activity. Registering it with Config and MessageCenter lets other
        // components post results here.
        handler = new MainHandler(this);
        config.setHandler(handler);
        MessageCenter.getInstance(appContext).addHandler(handler);
    }

    final void updateExpBar(int currentExp, int expStart, int expEnd, int lv) {
        // The bar spans one level. For example, with exp 150, start 100 and end 300, max is 200
        // and progress is 150 - 100 = 50.
        final int expUp = expEnd - expStart;

        expProgress.setMax(expUp);

        // lv must map to an existing drawable named level_lv plus the level number. Otherwise
        // getIdentifier returns 0, and getString(0) throws Resources.NotFoundException before the
        // try block is reached.
        int resid = appContext.getResources().getIdentifier("level_lv" + lv, "drawable", appContext.getPackageName());

        String str = appContext.getString(resid);

        currentExp = currentExp - expStart;

        expProgress.setProgress(currentExp);
        try {
            Drawable levelDrawable = getResources().getDrawable(resid);
            // 必须设置图片大小，否则不显示
            levelDrawable.setBounds(0, 0, levelDrawable.getMinimumWidth(), levelDrawable.getMinimumHeight());
            // The level icon is drawn to the right of the nickname.
            nicknameText.setCompoundDrawables(null, null, levelDrawable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("test", "expUp::" + expUp);
        Log.d("test", "str::" + str);
        Log.d("test", "currentExp::" + currentExp);
    }

    /** 异步懒加载 **/
    public void loadAvatarAsync(FamilyInfo f) {
        // AvatarLoadTask runs on a background thread started by BackgroundExecutor.
        BackgroundExecutor.startThread(new AvatarLoadTask(this, f));
    }

    public void refreshServerData() {
        Log.d("test", "");
        /** 数据同步 */
        DataSyncer syncer = new DataSyncer();
        // All three requests report through handler. currentFamily is passed as it is and may be
        // null.
        syncer.getMemberInfo(appContext, handler, currentFamily);
        syncer.loadUserAccount(appContext, handler);
        syncer.isNewMessage(appContext, handler);

        Log.d("SettingFragment", TimeUtil.getDayCount() + "");

    }

    @Override
    public void onLeftClick() {
        Log.e("xx", "xx  onLeftMenuOpened");
        // Called back by MainFragment to open the left drawer.
        mDrawerLayout.openDrawer(ll_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_ll_profile:
                // Profile, task and gold need a login; a logged-out user is sent to LoginActivity
                // instead.
                if (UserData.isLogin(appContext)) {
                    Intent myinfo = new Intent(appContext,
                            MyInfoActivity.class);
                    // Relies on currentFamily being non-null whenever isLogin is true;
                    // refreshProfile keeps that true by logging out when no family is loaded.
                    myinfo.putExtra("FamilyID", currentFamily.getFamilyId());

                    startActivity(myinfo);
                    overridePendingTransition(R.anim.in_righttoleft,
                            R.anim.out_righttoleft);
                } else {
                    Intent login = new Intent(appContext,
                            LoginActivity.class);
                    startActivity(login);
                    overridePendingTransition(R.anim.in_righttoleft,
                            R.anim.out_righttoleft);
                }
                break;

            case R.id.setting_ll_task:
                if (UserData.isLogin(appContext)) {
                    /** 听睡任务 */
                    startActivity(new Intent(appContext, MyTaskActivity.class));
                    overridePendingTransition(R.anim.in_righttoleft,
                            R.anim.out_righttoleft);
                } else {
                    Intent login = new Intent(appContext,
                            LoginActivity.class);
                    startActivity(login);
                    overridePendingTransition(R.anim.in_righttoleft,
                            R.anim.out_righttoleft);
                }
                break;
            case R.id.setting_ll_coins:
                if (UserData.isLogin(appContext)) {
                    /** 听睡金币 */
                    startActivity(new Intent(appContext, MyGoldActivity.class));
                    overridePendingTransition(R.anim.in_righttoleft,
                            R.anim.out_righttoleft);
                } else {
                    Intent login = new Intent(appContext,
                            LoginActivity.class);
                    startActivity(login);
                    overridePendingTransition(R.anim.in_righttoleft,
                            R.anim.out_righttoleft);
                }
                break;

            case R.id.setting_ll_community:

                // Community, feedback, about, the three tests, FAQ and recommendations open
                // without any login check.
                startActivity(new Intent(appContext, CommunityActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);

                break;

            case R.id.setting_ll_feedback:
                FeedbackAgent agent = new FeedbackAgent(activity);
                // Opens the feedback SDK's own screen, then applies the same slide transition as
                // the other entries.
                agent.startFeedbackActivity();
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;

            case R.id.setting_ll_aboutUs:
                startActivity(new Intent(activity, AboutViewActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;

            case R.id.setting_ll_test_quality:
                startActivity(new Intent(activity, DoSelectActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;

            case R.id.setting_ll_test_baby:
                startActivity(new Intent(activity, BabySleepAssessmentActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;

            case R.id.setting_ll_test_disorders:
                startActivity(new Intent(activity, SleepDisordersTestActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;

            case R.id.setting_ll_faq:
                startActivity(new Intent(activity, AboutFAQActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;

            case R.id.setting_ll_recommend:
                startActivity(new Intent(activity, AppRecommendActivity.class));
                overridePendingTransition(R.anim.in_righttoleft,
                        R.anim.out_righttoleft);
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 物理返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(logTag,   keyCode + "");

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // First Back press shows a toast and records the press time from the event, in
                // uptime milliseconds.
                if (!exitPending) {
                    Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();

                    downTime = event.getDownTime();
                    exitPending = true;
                } else {
                    // Example: first press at 10000 ms and second at 11500 ms gives a difference
                    // of 1500, which is within 2000, so the app exits. A second press at 12600 ms
                    // gives 2600, so the toast shows again and 12600 becomes the new reference;
                    // exitPending stays true.
                    if (event.getDownTime() - downTime <= 2000) {

                        // Finishes the stacked activities and lets the analytics SDK save its data
                        // before the process is killed.
                        ActivityStack.getInstance().popUntil((Class<?>) null);

                        MobclickAgent.onKillProcess(appContext);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;

                    } else {
                        Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
                        downTime = event.getDownTime();
                    }
                }
                // Consumes every Back press, so the default finish never runs. Other keys go to
                // the superclass.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMonitorClick() {
        // Opens the drag layout. The monitor mask appears only when UserData.isMonitorMaskShown
        // returns true.
        draglayout.open();
        if (UserData.isMonitorMaskShown(appContext)) {
            startActivity(new Intent(appContext, MonitorMaskActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackClick() {
        // Closes the drag layout that onMonitorClick opened.
        draglayout.close();
    }
}
