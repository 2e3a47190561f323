/*
 * Posted by RegisterHandler one second after a successful registration, to move the activity on
 * through goToNextStep.
 */
package cn.com.beltaren.login;

class DelayedNextStepRunnable
    implements Runnable
{
    final RegisterHandler handler;

    DelayedNextStepRunnable(RegisterHandler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        this.handler.activity.goToNextStep();
    }
}
