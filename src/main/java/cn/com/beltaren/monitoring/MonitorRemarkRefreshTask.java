/*
 * Runnable that returns MonitorRemarkActivity to its main page by calling resetToMain directly.
 */
package cn.com.beltaren.monitoring;

class MonitorRemarkRefreshTask implements Runnable {

    final MonitorRemarkActivity activity;

    MonitorRemarkRefreshTask(MonitorRemarkActivity remarkActivity) {
        activity = remarkActivity;
    }

    public void run() {
        activity.resetToMain();
    }
}
