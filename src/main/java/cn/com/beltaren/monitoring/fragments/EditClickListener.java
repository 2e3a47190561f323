/*
 * Handles a tap on a row's edit icon by passing the row index and its current text to the callback
 * handler.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Message;
import android.view.View;

class EditClickListener implements View.OnClickListener {
    
    final RemarkFragment.RemarkAdapter adapter;
    private final int                                index;

    EditClickListener(RemarkFragment.RemarkAdapter remarkAdapter, int index) {
        this.adapter = remarkAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View arg0) {
        // 将下标和标记内容发送给回调处理器
        Message msg = Message.obtain();
        // Code 7 carries the row index in arg1 and the remark text in obj.
        msg.what = 7;
        msg.arg1 = index;
        msg.obj = adapter.fragment.remarks.get(index);
        adapter.fragment.callbackHandler.sendMessage(msg);
    }

}
