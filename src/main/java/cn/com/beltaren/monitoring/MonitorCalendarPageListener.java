/*
 * Reports page changes of the calendar view pager to MonitorCalendarSelectActivity: on each
 * selected page it records the index in the static currentIndex and sends that page's content
 * height and title to the activity's handler as messages 1 and 2.
 */
package cn.com.beltaren.monitoring;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.com.beltaren.monitoring.fragments.CalendarFragment;

class MonitorCalendarPageListener implements ViewPager.OnPageChangeListener {

    final MonitorCalendarSelectActivity activity;

    MonitorCalendarPageListener(MonitorCalendarSelectActivity calendarSelectActivity) {
        activity = calendarSelectActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.v("MonitorCalendarSelectActivity", "onPageSelected");
        MonitorCalendarSelectActivity.currentIndex = position;
        // Every page must be a CalendarFragment. getContentHeight must box to Integer, because
        // MonitorCalendarHandler casts obj to Integer.
        CalendarFragment calendarDayFragment = (CalendarFragment) activity.fragments.get(position);
        // Height is sent first, so the pager is resized before the title changes; both updates are
        // queued, not applied inside this callback.
        Message msg1 = Message.obtain();
        msg1.what = 1;
        msg1.obj = calendarDayFragment.getContentHeight();
        activity.handler.sendMessage(msg1);
        Message msg2 = Message.obtain();
        msg2.what = 2;
        msg2.obj = calendarDayFragment.getTitleText();
        activity.handler.sendMessage(msg2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
