/*
 * Reports a vertical screen position to the adapter's handler on every touch event, as a message
 * with code 20151107. It returns false so the touch still reaches normal click handling.
 */
package cn.com.beltaren.community.adapter;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.beltaren.util.image.ImageUtil;

class TouchPositionListener implements View.OnTouchListener {
    final CommentAdapter adapter;
    private final TextView textView;

    TouchPositionListener(CommentAdapter commentAdapter, TextView textView) {
        this.adapter = commentAdapter;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Message message = Message.obtain();
        message.what = 20151107;
        // Adds the raw screen y, the label's height, and 50dp minus the touch's y inside the view.
        // Example: rawY 800, height 40, 50dp equal to 150px and local y 30 give 960.
        message.obj = (int) (event.getRawY() + textView.getHeight() + (ImageUtil.dpToPx(adapter.context, 50.0F) - event.getY()));
        adapter.handler.sendMessage(message);
        return false;
    }
}
