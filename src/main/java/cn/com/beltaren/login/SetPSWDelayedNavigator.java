/*
 * Runs after registration succeeds. It finishes any NewMainActivity through ActivityStack, opens
 * LoginActivity, stores transitionType 2 and finishes SetPSWActivity. SetPSWHandler posts it 1500
 * ms after showing the success message.
 */
package cn.com.beltaren.login;

import android.content.Intent;

import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.myactivity.ActivityStack;

class SetPSWDelayedNavigator implements Runnable {
    final SetPSWHandler handler;

    SetPSWDelayedNavigator(SetPSWHandler handler) {
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        ActivityStack.getInstance().finishActivitiesOf(new Class<?>[] { NewMainActivity.class });
        Intent intent = new Intent(this.handler.activity.context, LoginActivity.class);
        this.handler.activity.startActivity(intent);
        this.handler.activity.transitionType = 2;
        this.handler.activity.finish();
    }
}
