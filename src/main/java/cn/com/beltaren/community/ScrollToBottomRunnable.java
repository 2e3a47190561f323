/*
 * Posts message 201511302 to the details handler, which then opens the comment input.
 */
package cn.com.beltaren.community;

class ScrollToBottomRunnable implements Runnable {
    final DetailsActivity activity;

    ScrollToBottomRunnable(DetailsActivity target) {
        this.activity = target;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(201511302);
    }
}
