/*
 * Posted with a 1.5 second delay by PersonalDataHandler after a successful save; it sets the
 * activity's transitionType to 2 and finishes it.
 */
package cn.com.beltaren.login;

class DelayedFinishRunnable
    implements Runnable
{
    final PersonalDataHandler handler;

    DelayedFinishRunnable(PersonalDataHandler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        this.handler.activity.transitionType = 2;
        this.handler.activity.finish();
    }
}
