/*
 * Posted by SetPwdHandler after a successful registration; when run, it calls enterMain on that
 * handler's activity.
 */
package cn.com.beltaren.login;

class SetPwdDelayTask implements Runnable{

    final SetPwdHandler parent;

    SetPwdDelayTask(SetPwdHandler parent){
        this.parent=parent;
    }
    @Override
    public void run() {
        parent.activity.enterMain();
    }

}
