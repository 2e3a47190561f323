/*
 * Fires on the loading view's global layout: it saves the version code, starts the delay with
 * message 1, then unregisters itself.
 */
package cn.com.beltaren;

import android.util.Log;
import android.view.ViewTreeObserver;

import cn.com.beltaren.util.data.UserData;

class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoadingFragment loadingFragment;

    LoadingLayoutListener(LoadingFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onGlobalLayout() {
        Log.v("LoadingActivity", "onGlobalLayout");
        UserData.setVersionCode(loadingFragment.context, loadingFragment.getVersionCode(loadingFragment.context));
        loadingFragment.handler.sendEmptyMessage(1);
        // Unregistering keeps later layout passes from sending message 1 again and queueing
        // another delayed start.
        loadingFragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
