/*
 * Receives the result code of an activation attempt in message.what and reports it with the
 * pillow's monitorType, then shows feedback: on 0 a success dialog followed 500 ms later by
 * MonitorActivatePillowFinishTask, otherwise a toast and a dismissed dialog.
 */
package cn.com.beltaren.monitoring;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class MonitorActivatePillowHandler extends Handler {

    final MonitorActivatePillow pillow;

    MonitorActivatePillowHandler(MonitorActivatePillow activatePillow) {
        pillow = activatePillow;
    }

    public void handleMessage(Message message) {
        // Reported before the switch, so every code, success or failure, is recorded before any UI
        // change.
        pillow.reportActivation(pillow.monitorType, message.what);
        switch (message.what) {
            case 0:
                DialogUtil2.showSuccess(R.string.bone_activate_success_title);
                // The finish task is queued on this same handler and runs after 500 ms.
                postDelayed(new MonitorActivatePillowFinishTask(this), 500L);
                break;

            case 2000:
                PathUtils.showToast(pillow.context, ErrorMessageUtil.getMessage(pillow.context, 2000));
                DialogUtil2.dismiss();
                break;

            default:
                // Codes other than 0 and 2000 show obj as toast text only when it is non-null; the
                // dialog is dismissed either way.
                if (message.obj != null) {
                    PathUtils.showToast(pillow.context, message.obj.toString());
                }

                DialogUtil2.dismiss();
                break;
        }

    }
}
