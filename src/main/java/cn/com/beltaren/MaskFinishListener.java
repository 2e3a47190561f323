/*
 * Click handler that only finishes the main fragment's mask activity.
 */
package cn.com.beltaren;

import android.view.View;

class MaskFinishListener implements View.OnClickListener {
    final MainFragmentMaskActivity maskActivity;

    MaskFinishListener(MainFragmentMaskActivity maskActivity) {
        this.maskActivity = maskActivity;
    }

    @Override
    public void onClick(View v) {
        maskActivity.finish();
    }
}
