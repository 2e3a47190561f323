/*
 * Refreshes the photo grid for each message with code 1, which is what CountUpdater posts. Other
 * codes are passed to the base Handler.
 */
package cn.com.beltaren.community.adapter;

import android.os.Handler;
import android.os.Message;

class GridHandler extends Handler {
    final GridAdapter adapter;

    GridHandler(GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
