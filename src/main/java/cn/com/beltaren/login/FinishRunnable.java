/*
 * Runnable built by AlterPswHandler that sets its activity's transitionType to 2 and then finishes
 * that activity.
 */
package cn.com.beltaren.login;

class FinishRunnable
    implements Runnable
{
    final AlterPswHandler delegate;

    FinishRunnable(AlterPswHandler alterPswHandler)
    {
        this.delegate = alterPswHandler;
    }

    public void run()
    {
        this.delegate.activity.transitionType = 2;
        this.delegate.activity.finish();
    }
}
