/*
 * Posts message 201511301 to the details handler, which then shows the expression panel.
 */
package cn.com.beltaren.community;

class ScrollToTopRunnable implements Runnable {
    final DetailsActivity activity;

    ScrollToTopRunnable(DetailsActivity target) {
        this.activity = target;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(201511301);
    }
}
