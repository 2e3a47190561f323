/*
 * Guide start button handler: it stores the current app version code in user data, then asks the
 * fragment to move on to the main screen.
 */
package cn.com.beltaren;

import android.view.View;

import cn.com.beltaren.util.data.UserData;

class GuideStartListener implements View.OnClickListener {
    final GuideFragment guideFragment;

    GuideStartListener(GuideFragment guideFragment) {
        this.guideFragment = guideFragment;
    }

    @Override
    public void onClick(View v) {
        UserData.setVersionCode(guideFragment.context, guideFragment.getVersionCode(guideFragment.context));
        guideFragment.startMainActivity();
    }
}
