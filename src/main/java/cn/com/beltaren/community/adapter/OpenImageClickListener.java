/*
 * Opens the full-screen image viewer on a comment's first photo. It passes a one-element URL array
 * and a start position of 0.
 */
package cn.com.beltaren.community.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.community.ImageDetailsActivity;
import cn.com.beltaren.community.entity.CommentEntity;

class OpenImageClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final CommentEntity topic;

    OpenImageClickListener(CommentAdapter commentAdapter,
            CommentEntity topic) {
        this.adapter = commentAdapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // 点击图片
        Log.v("tkz", "点击图片了：：：0");
        adapter.items.size();
        // Only the first photo is sent, so the topic must have at least one photo.
        String[] listsOfImages = {topic.getPhotos().get(0).getUrl()};
        Intent intents = new Intent(adapter.context, ImageDetailsActivity.class);
        intents.putExtra("image_position", 0);
        intents.putExtra("imgUrls", listsOfImages);
        adapter.context.startActivity(intents);

    }
}
