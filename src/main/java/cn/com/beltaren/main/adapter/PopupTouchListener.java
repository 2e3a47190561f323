/*
 * On every touch, sends the adapter's handler a message with code 20151107 and a vertical pixel
 * position as its object. It returns false, leaving the event unconsumed so clicks still fire.
 */
package cn.com.beltaren.main.adapter;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.beltaren.util.image.ImageUtil;

/**
 * @描述: 触摸时把计算出的纵向位置发送给处理器
 */
class PopupTouchListener implements View.OnTouchListener {
    private final TextView textView;

	final CommentListAdapter adapter;
    PopupTouchListener(CommentListAdapter adapter, TextView textView) {
        this.adapter = adapter;
    	this.textView = textView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Message msg=Message.obtain();
        msg.what=20151107;
        // Raw y minus local y is the view's top on screen; e.g. rawY 800, local y 40, height 60
        // and 50dp as 150px give 800 + 60 + 110 = 970.
        int marginHeight = (int) (event.getRawY()+textView.getHeight()+(ImageUtil.dipToPx(adapter.context, 50)-event.getY()));
        msg.obj=marginHeight;
        adapter.handler.sendMessage(msg);
        return false;
    }

}
