/*
 * Runs after the delay posted by EnRegistHandler. It finishes the activity only when
 * AppConfig.getLanguageType returns 2; for any other value the screen stays open.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.AppConfig;

class EnRegistDelayedCheck implements Runnable{

    final EnRegistHandler owner;

    EnRegistDelayedCheck(EnRegistHandler owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        int mode = AppConfig.getLanguageType(owner.activity.context);
        if (mode == 2) {
            owner.activity.finish();
        }
    }
}
