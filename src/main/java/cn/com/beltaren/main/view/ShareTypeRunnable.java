/*
 * Posted by ShareHandler after the link is fetched, it opens the ShareUtil share for the chosen
 * platform. Types 1 to 5 map to SHARE_MEDIA WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA in that
 * order, and any other type, including 6 for copy, does nothing.
 */
package cn.com.beltaren.main.view;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareTypeRunnable implements Runnable {
    final ShareHandler handler;
    private final int shareType;

    ShareTypeRunnable(ShareHandler handler, int shareType) {
        this.handler = handler;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        Log.v("Share", "obj::" + shareType);
        // [1:微信朋友，2：微信朋友圈，3：qq，4：qq空间，5：新浪微博，6：拷贝]
        if (shareType == 1) {
            handler.sharePopup.shareUtil.shareTo(SHARE_MEDIA.WEIXIN);
        } else if (shareType == 2) {
            handler.sharePopup.shareUtil.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (shareType == 3) {
            Log.v("Share", "obj == MESSAGE_OBJ_QQ");
            handler.sharePopup.shareUtil.shareTo(SHARE_MEDIA.QQ);
        } else if (shareType == 4) {
            handler.sharePopup.shareUtil.shareTo(SHARE_MEDIA.QZONE);
        } else if (shareType == 5) {
            handler.sharePopup.shareUtil.shareTo(SHARE_MEDIA.SINA);
        }
    }
}
