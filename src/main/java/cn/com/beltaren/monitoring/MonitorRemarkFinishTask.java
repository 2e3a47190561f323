/*
 * Runnable that switches MonitorRemarkActivity to its finish page by direct call, on whichever
 * thread runs it.
 */
package cn.com.beltaren.monitoring;

class MonitorRemarkFinishTask implements Runnable {

    final MonitorRemarkActivity activity;

    MonitorRemarkFinishTask(MonitorRemarkActivity remarkActivity) {
        activity = remarkActivity;
    }

    public void run() {
        activity.showFinishPage();
    }
}
