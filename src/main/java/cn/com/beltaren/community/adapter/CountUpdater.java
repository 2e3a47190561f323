package cn.com.beltaren.community.adapter;

import android.os.Message;

import cn.com.beltaren.community.pictures.util.SelectedPhotos;

class CountUpdater implements Runnable {
    final GridAdapter adapter;

    CountUpdater(GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public void run() {
        // Counts upward while count is below photos.size() and posts a refresh for each step;
        // a count already at or above that size needs no steps.
        while (SelectedPhotos.count < SelectedPhotos.photos.size()) {
            SelectedPhotos.count++;
            Message m = new Message();
            m.what = 1;
            adapter.handler.sendMessage(m);
        }

        // A final refresh is always sent, even when there was nothing to catch up.
        Message m = new Message();
        m.what = 1;
        adapter.handler.sendMessage(m);

    }
}
