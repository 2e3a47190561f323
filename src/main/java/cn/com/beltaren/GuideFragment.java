/*
 * Shows a two-page first-run guide in a ViewPager whose second page carries a start button that
 * leads on to the main screen. onCreateView inflates the layout, then runs setStatusBar,
 * initViews, initPages and initData in that order: initViews creates the page array and finds the
 * pager, and initPages needs both. GuidePagerAdapter serves the same two pre-inflated views on
 * every instantiate and destroy call. Leaving the guide goes through startMainActivity, which
 * sends message 1 to the handler held by appState.
 */
package cn.com.beltaren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.com.beltaren.base.BaseFragment;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.AppConfig;

import java.lang.reflect.Field;

public class GuideFragment extends BaseFragment {

    private ViewPager guideViewPager;
    private View guideView;
    /**
     * Exactly two page views, created in initViews; the array length is the pager's page count.
     */
    private View[] guidePages;

    private GuidePagerAdapter pagerAdapter;

    private boolean isLoaded = false;
    private boolean isScrolling = false;
    private long lastTouchTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        guideView = inflater.inflate(R.layout.activity_guide, container, false);
        setStatusBar();
        initViews();
        initPages();
        initData();

        return guideView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, nulls the support Fragment's private mChildFragmentManager field by
            // reflection; if the field is missing or can't be set, the exception is only printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置状态栏 */
    @Override
    protected void setStatusBar(){
        StatusBarUtil.setStatusBar(getActivity());
    }

    /** 初始化控件 */
    @Override
    protected void initViews(){
        try{
            guidePages = new View[2];
            guideViewPager = (ViewPager) guideView.findViewById(R.id.guide_viewpager);
            // Both pages use the same layout; initPages tells them apart with images, a background
            // colour and the start button.
            guidePages[0] = LayoutInflater.from(context).inflate(R.layout.view_guide, null);
            guidePages[1] = LayoutInflater.from(context).inflate(R.layout.view_guide, null);
        }catch(Exception e){
            e.printStackTrace();
            // If inflation fails, the guide falls through to startMainActivity.
            startMainActivity();
        }
    }

    /** 初始化控件 */
    @Override
    protected void initPages(){
        ((ImageView)guidePages[0].findViewById(R.id.view_guide_image)).setImageResource(R.drawable.bg_guide_1);
        ((ImageView)guidePages[1].findViewById(R.id.view_guide_image)).setImageResource(R.drawable.bg_guide_2);
        ((RelativeLayout)guidePages[1].findViewById(R.id.view_guide_root)).setBackgroundColor(Color.parseColor("#2d5798"));
        // The start button is shown only on the last page, sized a third of the screen width by a
        // sixth of its height, e.g. 360x320 on a 1080x1920 screen.
        View startView = guidePages[1].findViewById(R.id.view_guide_viewbutton);
        startView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams startViewParams = (RelativeLayout.LayoutParams)startView.getLayoutParams();
        startViewParams.width = AppConfig.screenWidth / 3;
        startViewParams.height = AppConfig.screenHeight / 6;
        startView.setLayoutParams(startViewParams);
        startView.setOnClickListener(new GuideStartListener(this));
        pagerAdapter = new GuidePagerAdapter();
        guideViewPager.setAdapter(pagerAdapter);
        guideViewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /** 初始化数据 */
    @Override
    protected void initData(){
    }

	/**
	 * Since instantiateItem returns the view itself as the page key, isViewFromObject only needs
	 * an identity check.
	 */
	private class GuidePagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return guidePages.length;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Only detaches the view; the array keeps it so the page can be re-added when it comes
            // back into range.
            container.removeView(guidePages[position]);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guidePages[position]);
            return guidePages[position];
        }
    }

    /**
     * Package-private so GuideStartListener can call it; message 1 on the app handler is how this
     * fragment hands control onward.
     */
    final void startMainActivity(){
        Log.v("GuideActivity", "start");
        appState.getHandler().sendEmptyMessage(1);
    }

    /**
     * Reads the versionCode of this app's own package, returning 0 if the package lookup fails.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
    /**
     * Scroller that replaces every requested duration with a fixed 500 ms, so page flips animate
     * at that speed whatever the pager asks for.
     */
    public class GuideScroller extends Scroller{
        private int duration = 500;

        public GuideScroller(Context context) {
            super(context);
        }

        public GuideScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public GuideScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /** 减慢滑动速度 */
    private void hackPagerScroller() {
        // Swaps ViewPager's private mScroller for a GuideScroller with an overshoot interpolator,
        // so page changes take 500 ms and bounce slightly past their target; if the swap fails,
        // the pager keeps its own scroller.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            OvershootInterpolator interpolator = new OvershootInterpolator();
            GuideScroller scroller = new GuideScroller(context, interpolator);

            scrollerField.set(guideViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
