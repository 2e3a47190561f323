/*
 * RegistHandler posts this runnable on result code 0. It opens SetPSWActivity with the phone and
 * verification code RegistActivity holds, as the PhoneNumber and VerifyCode extras. It then stores
 * transitionType 1 and finishes the registration screen.
 */
package cn.com.beltaren.login;

import android.content.Intent;

class RegistNavigateRunnable implements Runnable {
    final RegistHandler handler;

    RegistNavigateRunnable(RegistHandler handler) {
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        Intent intent = new Intent(this.handler.activity.context, SetPSWActivity.class);
        intent.putExtra("PhoneNumber", this.handler.activity.phone);
        intent.putExtra("VerifyCode", this.handler.activity.verifyCode);
        this.handler.activity.startActivity(intent);
        this.handler.activity.transitionType = 1;
        this.handler.activity.finish();
    }
}
