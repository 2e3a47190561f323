/*
 * Runs when the loading delay ends and sends message 2 to the app handler; any exception while
 * reaching that handler is only printed.
 */
package cn.com.beltaren;

class LoadingDelayRunnable implements Runnable {
    final LoadingFragment loadingFragment;

    LoadingDelayRunnable(LoadingFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void run() {
        try{
            loadingFragment.appState.getHandler().sendEmptyMessage(2);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
