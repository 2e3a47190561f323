package cn.com.beltaren.login;

import cn.com.beltaren.util.screen.ClientConfig;

/**
 * After the delay, the screen closes only when the client type is 2. Otherwise it stays open.
 */
class EnRegistDelayedCheck implements Runnable{

    final EnRegistHandler owner;

    EnRegistDelayedCheck(EnRegistHandler owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        int mode = ClientConfig.getClientType(owner.activity.context);
        if (mode == 2) {
            owner.activity.finish();
        }
    }
}
