/*
 * Runs after the add-family success delay. It pops ActivityStack down to NewMainActivity, sets
 * transitionType to 2 and finishes the edit screen.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class UserEditDelayedFinish implements Runnable{

    final UserEditHandler owner;

    UserEditDelayedFinish(UserEditHandler owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        ActivityStack.getInstance().popUntil(NewMainActivity.class);
        owner.activity.transitionType = 2;
        owner.activity.finish();
    }

}
