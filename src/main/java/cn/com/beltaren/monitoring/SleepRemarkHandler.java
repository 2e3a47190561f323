/*
 * Builds the remark list when code 1010 arrives: a new ItemAdapter over the static remarkItems is
 * created and set on the list view each time, but only when there is at least one item; otherwise
 * adapter keeps its earlier value.
 */
package cn.com.beltaren.monitoring;

import android.os.Handler;
import android.os.Message;

class SleepRemarkHandler extends Handler {

    final SleepRemarkActivity activity;

    SleepRemarkHandler(SleepRemarkActivity sleepRemarkActivity) {
        activity = sleepRemarkActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1010:
                if (SleepRemarkActivity.remarkItems.length > 0) {
                    activity.adapter = activity.new ItemAdapter(activity.context, SleepRemarkActivity.remarkItems);
                    activity.listView.setAdapter(activity.adapter);
                }

            default:
                break;
        }
    }
}
