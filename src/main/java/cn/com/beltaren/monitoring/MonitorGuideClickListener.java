/*
 * Click handler for MonitorGuidePillow: sets transitionType to 2, then finishes that screen.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorGuideClickListener implements View.OnClickListener {

    final MonitorGuidePillow pillow;

    MonitorGuideClickListener(MonitorGuidePillow guidePillow) {
        pillow = guidePillow;
    }

    public void onClick(View view) {
        pillow.transitionType = 2;
        pillow.finish();
    }
}
