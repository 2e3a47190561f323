/*
 * Handles ShareTask's result for the copy-link button: it closes the loading dialog and, when the
 * fetch succeeded and a link is stored, schedules CopyLinkRunnable 100 ms later; otherwise it
 * shows an error message.
 */
package cn.com.beltaren.main.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;

/*拷贝链接操作UI消息处理器*/
class ShareLinkHandler extends Handler {
    final SharePopup sharePopup;

    ShareLinkHandler(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    //拷贝链接处理消息
    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        try {
            DialogUtil2.dismissLoading();
            int what = msg.what;
            int obj = (Integer) msg.obj;
            Log.v("Share", "what::" + what + ",obj::" + obj);
            // shareLink is set to an empty string by SharePopup.show and to the fetched url on
            // success, so it is null only if the popup was never shown.
            if (sharePopup.shareLink != null) {
                switch (what) {
                    case 0:
                        this.postDelayed(new CopyLinkRunnable(this), 100);
                        break;
                    default:
                        DialogUtil.showMessage(SharePopup.appContext, "\u83b7\u53d6\u94fe\u63a5\uff0c\u8bf7\u91cd\u8bd5");
                        break;
                }
            } else {
                DialogUtil.showMessage(SharePopup.appContext, "\u83b7\u53d6\u94fe\u63a5\uff0c\u8bf7\u91cd\u8bd5");
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showMessage(SharePopup.appContext, "\u83b7\u53d6\u94fe\u63a5\uff0c\u8bf7\u91cd\u8bd5");
        }
    }
}
