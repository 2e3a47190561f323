/*
 * Turns a picked timer text into a code for the fragment's handler: first text 3, second 4, third
 * 5.
 */
package cn.com.beltaren.monitoring.fragments;

import cn.com.beltaren.util.omeview.PickerView2;

class TimerSelectListener implements PickerView2.OnSelectListener {

    final TimerFragment fragment;
    
    TimerSelectListener(TimerFragment f) {
        fragment = f;
    }

    @Override
    public void onSelect(String text) {
        // 4 is also sent for text that matches none of the three.
        int msgCode = 4;
        if (text.equals(fragment.firstText)) {
            msgCode = 3;
        } else if (text.equals(fragment.secondText)) {
            msgCode = 4;
        } else if (text.equals(fragment.thirdText)) {
            msgCode = 5;
        }
        fragment.handler.sendEmptyMessage(msgCode);
    }

}
