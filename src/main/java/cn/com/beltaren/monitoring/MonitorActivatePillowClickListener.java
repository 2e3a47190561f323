/*
 * Click handler for MonitorActivatePillow that sets transitionType to 2 and then finishes that
 * screen, the same two steps in order.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorActivatePillowClickListener implements View.OnClickListener {

    final MonitorActivatePillow pillow;

    MonitorActivatePillowClickListener(MonitorActivatePillow activatePillow) {
        pillow = activatePillow;
    }

    public void onClick(View view) {
        pillow.transitionType = 2;
        pillow.finish();
    }
}
