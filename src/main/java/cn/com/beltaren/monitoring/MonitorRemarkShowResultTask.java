/*
 * Runnable that queues empty message 4 on MonitorRemarkActivity's uiHandler, so the change happens
 * on that handler's thread.
 */
package cn.com.beltaren.monitoring;

class MonitorRemarkShowResultTask implements Runnable {

    final MonitorRemarkActivity activity;

    MonitorRemarkShowResultTask(MonitorRemarkActivity remarkActivity) {
        activity = remarkActivity;
    }

    public void run() {
        activity.uiHandler.sendEmptyMessage(4);
    }
}
