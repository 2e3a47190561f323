/*
 * Drives MonitorResultReportActivity from message codes: selecting a date, reloading the date list
 * and chart, toggling the chart type, syncing, deleting the shown record and showing a load
 * failure. Most paths end with initOptions, refreshView and toggleChart, in that order, after
 * sleepId has been chosen; hasRetried and noDataFlag are reset or set along the way.
 */
package cn.com.beltaren.monitoring;

import android.os.Handler;
import android.os.Message;

class MonitorResultReportHandler extends Handler {

    final MonitorResultReportActivity activity;

    MonitorResultReportHandler(MonitorResultReportActivity reportActivity) {
        activity = reportActivity;
    }

    public void handleMessage(Message message) {
        boolean histogramMode;
        switch (message.what) {
            case 1:
                activity.hasRetried = false;
                // Code 1 loads the date at dateIndex only when it lies in 0..dateCount-1: with 5
                // dates, index 5 or -1 does nothing and index 4 loads the last item.
                if (activity.dateCount > 0 && activity.dateIndex >= 0 && activity.dateIndex <= activity.dateCount - 1) {
                    activity.showLoading();
                    MonitorResultReportActivity.SleepDateItem dateItem = activity.dateItems
                            .get(activity.dateIndex);
                    activity.sleepId = dateItem.sleepId;

                    activity.initOptions();
                    activity.refreshView();
                    activity.toggleChart();
                }
                break;
            case 2025:
                activity.hasRetried = false;
                activity.noDataFlag = false;
                // With a sleepId already chosen, only the date list and date view are refreshed;
                // without one, the full reload also redraws the chart.
                if (activity.sleepId != null) {
                    activity.loadDateList();
                    activity.setDateView();
                } else {
                    activity.initOptions();
                    activity.loadDateList();
                    activity.refreshView();
                    activity.toggleChart();
                }
                break;
            case 2:
                // Code 2 flips histogramMode and redraws the chart with the new value.
                histogramMode = !activity.histogramMode;
                activity.histogramMode = histogramMode;
                activity.toggleChart();
                break;
            case 5:
                activity.syncDataWithNewHandler();
                break;
            case 4:
                // Deletes the record for the current sleepId and user before dateCount changes, so
                // sleepId still names the removed entry here.
                activity.sleepAllDao.deleteSleep(activity.sleepId, activity.config.getUserId());
                --activity.dateCount;
                activity.hasRetried = false;
                // When the last record goes, sleepId is cleared, so
                // MonitorResultReportSaveListener no longer opens the delete dialog.
                if (activity.dateCount <= 0) {
                    activity.sleepId = null;
                    activity.showNoData();
                } else {
                    try {
                        // Steps back one entry after removal. Example: count 3, index 2 becomes
                        // count 2, index 1, and that entry loads; removing the oldest (index 0)
                        // loads the next one, now at 0. Exceptions are only printed.
                        activity.dateItems.remove(activity.dateIndex);
                        if (activity.dateIndex > 0) --activity.dateIndex;
                        if (activity.dateIndex >= 0 && activity.dateIndex <= activity.dateCount - 1) {
                            activity.showLoading();
                            MonitorResultReportActivity.SleepDateItem dateItem = activity.dateItems
                                    .get(activity.dateIndex);
                            activity.sleepId = dateItem.sleepId;
                            activity.initOptions();
                            activity.refreshView();
                            activity.toggleChart();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after both branches, so a sync is attempted whether records remain or not.
                activity.syncDataIfEnabled();
                break;
            case 2029:
                // Only this path sets hasRetried to true; codes 1, 2025, 4 and 3 clear it, and 2,
                // 5 and 2031 leave it unchanged.
                activity.hasRetried = true;
                activity.noDataFlag = false;
                activity.initOptions();
                activity.refreshView();
                activity.toggleChart();
                break;
            case 3:
                activity.hasRetried = false;
                // Code 3 shows loading and rebuilds everything, including the date list.
                activity.showLoading();
                activity.initOptions();
                activity.loadDateList();
                activity.refreshView();
                activity.toggleChart();
                break;
            case 2031:
                activity.noDataFlag = false;
                // noDataFlag is cleared before the failure view, as in codes 2025 and 2029.
                activity.showLoadFail();
                break;
            default:
        }
    }
}
