/*
 * Forwards a reply tap to the adapter's handler as a message with code 20151106 carrying the
 * comment being replied to. The reply itself is handled wherever that message is received.
 */
package cn.com.beltaren.main.adapter;

import android.os.Message;
import android.view.View;

import cn.com.beltaren.community.entity.CommentEntity;

/**
 *
 * @描述: 回复点击监听
 */
class ReplyClickListener implements View.OnClickListener {
    private final CommentEntity post;

	final CommentListAdapter adapter;
    ReplyClickListener(CommentListAdapter adapter, CommentEntity post) {
        this.adapter = adapter;
    	this.post = post;
    }

    @Override
    public void onClick(View v) {
        Message msg=Message.obtain();
        msg.what=20151106;
        msg.obj=post;
        adapter.handler.sendMessage(msg);
    }

}
