/*
 * Forwards a tap on a comment to the adapter's handler as a message with code 20151106 that
 * carries the tapped comment. The handler decides what to do with it.
 */
package cn.com.beltaren.community.adapter;

import android.os.Message;
import android.view.View;

import cn.com.beltaren.community.entity.CommentEntity;

class MessageClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final CommentEntity topic;

    MessageClickListener(CommentAdapter commentAdapter, CommentEntity topic) {
        this.adapter = commentAdapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // Message.obtain takes a message from the shared pool rather than allocating a new one.
        Message message = Message.obtain();
        message.what = 20151106;
        message.obj = topic;
        adapter.handler.sendMessage(message);
    }
}
