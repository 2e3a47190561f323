/*
 * Runnable that queues empty message 2 on MonitorRemarkActivity's uiHandler instead of changing
 * the page itself.
 */
package cn.com.beltaren.monitoring;

class MonitorRemarkShowHintTask implements Runnable {

    final MonitorRemarkActivity activity;

    MonitorRemarkShowHintTask(MonitorRemarkActivity remarkActivity) {
        activity = remarkActivity;
    }

    public void run() {
        activity.uiHandler.sendEmptyMessage(2);
    }
}
