/*
 * Called by the picker when it wants the touch, this stops the scroll view given through
 * setScrollView from taking the gesture.
 */
package cn.com.beltaren.monitoring.fragments;

import android.util.Log;

import cn.com.beltaren.util.omeview.PickerView2;

class TimerDisallowTouchListener implements PickerView2.DisallowTouchListener {

    final TimerFragment fragment;
    
    TimerDisallowTouchListener(TimerFragment f) {
        fragment = f;
    }

    @Override
    public void onDisallowTouch() {
        Log.e("TimerFragment", "scroll 2" + fragment.scrollView);
        fragment.scrollView.requestDisallowInterceptTouchEvent(true);
    }

}
