/*
 * Submit button handler: logs the MNT_REMARK event through Umeng's MobclickAgent, then opens
 * LockActivity_new with a right-to-left slide. It neither finishes this screen nor reads the
 * checked flags.
 */
package cn.com.beltaren.monitoring;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.LockActivity_new;
import cn.com.beltaren.R;

class SleepRemarkSubmitListener implements View.OnClickListener {

    final SleepRemarkActivity activity;

    SleepRemarkSubmitListener(SleepRemarkActivity sleepRemarkActivity) {
        activity = sleepRemarkActivity;
    }

    public void onClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(activity.context, "MNT_REMARK");
        Intent intent = new Intent();
        intent.setClass(activity.context, LockActivity_new.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_righttoleft,
                R.anim.out_righttoleft);
    }
}
