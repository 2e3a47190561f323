/*
 * Click handler for MonitorTestEquiement that sets transitionType to 2 and then calls finish on
 * that screen.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorTestEquipmentClickListener implements View.OnClickListener {

    final MonitorTestEquiement activity;

    MonitorTestEquipmentClickListener(MonitorTestEquiement testEquipment) {
        activity = testEquipment;
    }

    public void onClick(View view) {
        activity.transitionType = 2;
        activity.finish();
    }
}
