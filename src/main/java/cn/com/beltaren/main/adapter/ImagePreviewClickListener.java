/*
 * Opens the image viewer for a comment's first photo when its image view is clicked. Only that
 * photo's URL is passed, so the viewer gets a one-element array and starts at index 0. The comment
 * must have at least one photo.
 */
package cn.com.beltaren.main.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.community.ImageDetailsActivity;
import cn.com.beltaren.community.entity.CommentEntity;

/**
 *
 * @描述: 图片点击后打开大图预览
 */
class ImagePreviewClickListener implements View.OnClickListener {
    private final CommentEntity post;

	final CommentListAdapter adapter;
    ImagePreviewClickListener(CommentListAdapter adapter, CommentEntity post) {
        this.adapter = adapter;
    	this.post = post;
    }

    @Override
    public void onClick(View v) {
        Log.v("devA","点击图片了：：：0");
        String []string=new String[1];
        string[0]=post.getPhotos().get(0).getUrl();
        Intent intent=new Intent(adapter.context, ImageDetailsActivity.class);
        intent.putExtra("image_position",0);
        intent.putExtra("imgUrls",string);
        adapter.context.startActivity(intent);
    }

}
