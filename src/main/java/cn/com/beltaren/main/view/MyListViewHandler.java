/*
 * Dispatches messages for MyListView on the handler's thread: code 4097 stops the view's animation
 * and then calls onFinish with arg1, code 4098 advances one animation step with arg1, and any
 * other code is ignored.
 */
package cn.com.beltaren.main.view;

import android.os.Handler;
import android.os.Message;

/**
 * MyListView 的消息处理器
 */
class MyListViewHandler extends Handler {
    final MyListView listView;

    MyListViewHandler(MyListView listView) {
        this.listView = listView;
    }

    /**
     * 处理列表消息
     *
     * @param msg 列表消息
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                listView.stopAnimation();
                listView.onFinish(msg.arg1);
                break;
            case 4098:
                listView.animateStep(msg.arg1);
                break;
        }
    }

}
