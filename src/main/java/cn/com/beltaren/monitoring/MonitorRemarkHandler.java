/*
 * Maps message codes to page changes in MonitorRemarkActivity. Codes 1 to 4 move to the main page,
 * page two, the finish page and page four; 5 updates a count from an Integer obj; 6 and 8 refresh
 * the remark fragment before returning to main or to the finish page; 7 loads a String and arg1
 * into the edit page before showing it.
 */
package cn.com.beltaren.monitoring;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.monitoring.fragments.EditPageController;
import cn.com.beltaren.monitoring.fragments.RemarkFragment;

class MonitorRemarkHandler extends Handler {

    final MonitorRemarkActivity activity;

    MonitorRemarkHandler(MonitorRemarkActivity remarkActivity) {
        activity = remarkActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.resetToMain();
                break;

            case 2:
                activity.showPageTwo();
                break;

            case 3:
                activity.showFinishPage();
                break;

            case 4:
                activity.showPageFour();
                break;

            case 5:
                activity.updateCount((Integer) message.obj);
                break;

            case 6:
                RemarkFragment.getInstance(activity.workHandler).sendRefresh();
                activity.resetToMain();
                break;

            case 7:
                // obj must be a String; arg1 is passed to setContent unchanged.
                EditPageController.getInstance(activity.workHandler).setContent((String) message.obj, message.arg1);
                activity.showPageFour();
                break;

            case 8:
                RemarkFragment.getInstance(activity.workHandler).sendRefresh();
                activity.showFinishPage();
                break;

            default:
                break;
        }

    }
}
