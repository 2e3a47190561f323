/*
 * Loading screen that waits for its first layout pass, records the version code and, three seconds
 * later, tells the app handler to move on. onResume cancels any pending start and adds a
 * LoadingLayoutListener; on layout that listener sends message 1 to this fragment's
 * LoadingHandler, which posts delayRunnable after 3000 ms, and the runnable sends message 2 to
 * appState's handler.
 */
package cn.com.beltaren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.beltaren.base.BaseFragment;
import cn.com.beltaren.util.StatusBarUtil;

import java.lang.reflect.Field;
import java.util.Random;

/** 加载界面 */
public class LoadingFragment extends BaseFragment {

    View rootView;

    /**
     * The code the layout listener sends and LoadingHandler handles; stopLoading drops queued
     * copies of it.
     */
    private final int startMessage = 1;

    /**
     * Created in setStatusBar and posted by LoadingHandler; kept as a field so stopLoading can
     * cancel this exact instance.
     */
    Runnable delayRunnable;

    private String[] tips = {
            "好久不见，你睡得好吗？",
            "亲，我们终于又见面了",
            "天冷了，多盖被子",
            "欢迎回家，未眠人",
            "心若累了，听听我们的音乐"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loading, container, false);
        pickRandomTip();
        setStatusBar();
        initData();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any start message or delayed runnable left from an earlier resume before a new
        // layout listener is added.
        stopLoading();
        addLayoutListener();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        delayRunnable = new LoadingDelayRunnable(this);
        StatusBarUtil.setStatusBar(getActivity());
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new LoadingHandler(this);
    }

    /** 随机选取一条提示的下标 */
    private void pickRandomTip(){
        Random random = new Random();
        int select = random.nextInt(tips.length);
    }

    private void addLayoutListener(){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LoadingLayoutListener(this));
    }

    public void stopLoading(){
        try{
            handler.removeMessages(startMessage);
            handler.removeCallbacks(delayRunnable);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
