/*
 * Shows the user's stored sleep records as swipeable calendar pages, one CalendarFragment per
 * SleepSummary date, with previous, next and close buttons. initHandler runs first because every
 * fragment is constructed with the handler. initData fills the page list before initListeners
 * gives it to the pager adapter. The page shown is held in the static currentIndex: it is set from
 * the month extra and applied when the window gains focus, which also copies the page title and
 * sends the page's content height to the handler. With no records, a single page for today is
 * shown.
 */
package cn.com.beltaren.monitoring;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.monitoring.fragments.CalendarFragment;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.model.SleepSummary;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.omeview.MyViewPager;

import java.util.ArrayList;

public class MonitorCalendarSelectActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Message codes for the handler; onWindowFocusChanged sends VALUE_FOUR.
	 */
	public final static int VALUE_ONE = 1,VALUE_TWO = 2,
			VALUE_THREE = 3,VALUE_FOUR = 4;
	
	private Context context;
	
	private Config config;
	
	MyViewPager viewPager;
	
	private ImageView previousButton,nextButton;
	
	private ImageView closeButton;
	
	private MendaleSleepAllIfcImpl sleepDao;
	
	private CalendarPagerAdapter pagerAdapter;
	
	ArrayList<Fragment> fragments;
	
	/**
	 * This is static, so its value survives across instances. When no record matches the requested
	 * month, the index from the previous visit is kept, limited to the last page of the list.
	 */
	public static int currentIndex = 0;
	
	Handler handler;
	
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The month pages are built again from the records below, so no saved page is restored.
		super.onCreate(null);
		setContentView(R.layout.activity_monitor_calendar_select);
		
		initHandler();
		
		initData();
		
		initViews();
		
		initListeners();
	}
	
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.calendarselect_enter, R.anim.calendarselect_exit);
		CalendarFragment.current = null;
	}
	
	protected void initData(){
		context = this;
		
		// The cast requires the application class to be Config; its user id keys both record
		// queries.
		config = (Config) getApplicationContext();
		
		String month = null;
		
		try {
			// getExtras() can be null when no extras were sent; the exception is caught, month
			// stays null and the previous currentIndex is kept.
			if(getIntent()!=null)
				month = getIntent().getExtras().getString("month");
		}catch (Exception e){
			e.printStackTrace();
		}
		
		Log.v("MonitorCalendarSelectActivity","month::"+month);
		
		sleepDao = new MendaleSleepAllIfcImpl(context);
		
		fragments = new ArrayList<Fragment>();
		
		if(0<sleepDao.getRecordCount(config.getUserId())){
			
			ArrayList<SleepSummary> sleeps = sleepDao.getSleepRecords(config.getUserId());
			
			int size = sleeps.size();
			
			for(int k=0;k<size;k++){
				String date = sleeps.get(k).getDate();
				
				Log.v("MonitorCalendarSelectActivity","date::"+date);
				
				// Dates are compared as whole strings, so month must equal a record's date
				// exactly; if several records match, the last one wins because the loop keeps
				// overwriting currentIndex.
				if(month != null)
				if(month.equals(date)){
					currentIndex = k;
				}
				
				CalendarFragment fragment = new CalendarFragment(sleeps.get(k).getDate(),handler);
				fragments.add(fragment);
			}
		}else {
			
			Log.v("MonitorCalendarSelectActivity","size::0");
			
			Time t = new Time();
			t.setToNow();
			
			// Today is formatted as year-month-day, so the lone page still has a date to show.
			String date = t.format("%Y-%m-%d");
			
			CalendarFragment fragment = new CalendarFragment(date,handler);
			fragments.add(fragment);
		}	
		
	}
	
	protected void initViews(){
		titleText = (TextView) findViewById(R.id.activity_monitor_calendar_title);
		
		viewPager = (MyViewPager) findViewById(R.id.activity_monitor_calendar_viewpager);
		
		previousButton = (ImageView) findViewById(R.id.activity_monitor_calendar_pre);
		
		nextButton = (ImageView) findViewById(R.id.activity_monitor_calendar_next);
		
		closeButton = (ImageView) findViewById(R.id.activity_monitor_calendar_close);
	}
	
	protected void initListeners(){
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
				
		pagerAdapter = new CalendarPagerAdapter(this.getSupportFragmentManager());
		
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new MonitorCalendarPageListener(this));
	}
		
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// The list is never empty, since initData adds a page in either branch, so size minus
			// one is at least 0; for example, a kept index of 5 with 3 pages becomes 2.
			if(currentIndex>=fragments.size()){
				currentIndex = fragments.size()-1;
			}
			// This runs on every focus gain, so each time the window regains focus the pager
			// returns to currentIndex and the title is refreshed.
			viewPager.setCurrentItem(currentIndex);
			CalendarFragment fragment = (CalendarFragment) fragments.get(currentIndex);
			Message msg = null;
			
			msg = Message.obtain();
			msg.what = VALUE_FOUR;
			msg.obj = fragment.getContentHeight();
			titleText.setText(fragment.getTitleText());
			handler.sendMessage(msg);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	protected void initHandler(){
		handler = new MonitorCalendarHandler(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_monitor_calendar_pre:
		{
			// The buttons move one page at a time and stop at either end with a toast instead of
			// wrapping.
			if(currentIndex>0){
				currentIndex--;
				viewPager.setCurrentItem(currentIndex);
			}else {
				ToastUtil.show(context, R.string.monitor_calendar_select_nodata);
			}
			
		}
			break;
		case R.id.activity_monitor_calendar_next:
		{
			if(currentIndex<fragments.size()-1){
				currentIndex++;
				viewPager.setCurrentItem(currentIndex);
			}else {
				ToastUtil.show(context, R.string.monitor_calendar_select_nodata);
			}
			
		}
			break;
		case R.id.activity_monitor_calendar_close:
		{
			this.finish();
		}
			break;
		default:
			break;
		}
		
	}
	
	
	private class CalendarPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
		
		public CalendarPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			
			return fragments.size();
		}
		
	}
}
