/*
 * Handler for the loading fragment: message 1 posts the fragment's delayRunnable to run 3000 ms
 * later; other codes are ignored.
 */
package cn.com.beltaren;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingFragment loadingFragment;

    LoadingHandler(LoadingFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                this.postDelayed(loadingFragment.delayRunnable, 3000);
                break;
        }
    }

}
