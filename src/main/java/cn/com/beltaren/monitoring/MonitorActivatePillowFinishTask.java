/*
 * Delayed step run after a successful activation: it calls ActivityStack.popUntil with
 * NewMainActivity, starts the follow-up action chosen by the pillow's monitorType, and finishes
 * the pillow screen.
 */
package cn.com.beltaren.monitoring;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class MonitorActivatePillowFinishTask implements Runnable {

    final MonitorActivatePillowHandler handler;

    MonitorActivatePillowFinishTask(MonitorActivatePillowHandler pillowHandler) {
        handler = pillowHandler;
    }

    public void run() {
        ActivityStack.getInstance().popUntil(NewMainActivity.class);
        // monitorType 0 to 3 each start one device test; 4 syncs member info for push with the
        // pillow's context, messageHandler and pushSet; any other value starts nothing, but the
        // screen is still finished.
        switch (handler.pillow.monitorType) {
            case 0:
                handler.pillow.startPillowTest();
                break;

            case 1:
                handler.pillow.startHeadpadTest();
                break;

            case 2:
                handler.pillow.startMattessTest();
                break;

            case 3:
                handler.pillow.startHeadbandTest();
                break;

            case 4:
                handler.pillow.helper.syncMemberInfoForPush(handler.pillow.context, handler.pillow.messageHandler, handler.pillow.pushSet);
                break;
        }

        handler.pillow.finish();
    }
}
