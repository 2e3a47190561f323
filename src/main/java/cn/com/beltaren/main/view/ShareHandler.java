/*
 * Receives ShareTask's result on the thread that built the handler and closes the loading dialog.
 * On success (what 0) it schedules the platform share 100 ms later, with the share type carried in
 * obj; any other code shows an error message.
 */
package cn.com.beltaren.main.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;

class ShareHandler extends Handler {
    final SharePopup sharePopup;

    ShareHandler(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    //处理UI消息
    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        try {
            DialogUtil2.dismissLoading();
            int what = msg.what;
            // Failure messages from ShareTask are sent empty, so obj is null and unboxing throws;
            // the catch branch then shows the same error message as the default case.
            int obj = (Integer) msg.obj;
            Log.v("Share", "what::" + what + ",obj::" + obj);
            switch (what) {
                case 0:
                    this.postDelayed(new ShareTypeRunnable(this, obj), 100);
                    break;
                default:
                    DialogUtil.showMessage(SharePopup.appContext, "\u5206\u4eab\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showMessage(SharePopup.appContext, "\u5206\u4eab\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
        }
    }
}
