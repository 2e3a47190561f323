/*
 * Runs after a successful link fetch and puts SharePopup's current shareLink on the clipboard,
 * then confirms with a short toast.
 */
package cn.com.beltaren.main.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

class CopyLinkRunnable implements Runnable {
    final ShareLinkHandler linkHandler;

    CopyLinkRunnable(ShareLinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /*拷贝链接到粘贴板*/
    @Override
    public void run() {
        // Uses the static context that SharePopup.getInstance stored, so the share popup must have
        // been created before this runs.
        ClipboardManager clipboardManager = (ClipboardManager) SharePopup.appContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(linkHandler.sharePopup.shareLink);
        Toast.makeText(SharePopup.appContext, "\u6210\u529f\u590d\u5236\u5230\u7c98\u8d34\u677f", Toast.LENGTH_SHORT).show();
    }
}
