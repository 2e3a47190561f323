/*
 * Toggles a like on a comment once the adapter's login check passes. It first plays the adapter's
 * scale animation on the like text view. It then starts a delete-like task if the comment is
 * already liked, or a like task if not. Both tasks get the text view, the comment, its review and
 * post ids and the adapter's handler.
 */
package cn.com.beltaren.main.adapter;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.task.DeleteLikeReviewTask;
import cn.com.beltaren.community.task.LikeReviewTask;
import cn.com.beltaren.util.async.AsyncTaskType;

/**
 *
 * @描述: 点赞点击监听
 */
class PostClickListener implements View.OnClickListener {
    private final TextView textView;
    private final CommentEntity post;

	final CommentListAdapter adapter;
    PostClickListener(CommentListAdapter adapter, TextView textView, CommentEntity post) {
        this.adapter = adapter;
    	this.textView = textView;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // Without a passing login check the click does nothing, not even the animation.
        if (adapter.checkLogin()) {
            ScaleAnimation animation = adapter.createScaleAnimation(textView);
            textView.startAnimation(animation);

            // 如果已经点过赞，则执行删除点赞操作
            if (post.isLiked()) {
                DeleteLikeReviewTask task = new DeleteLikeReviewTask(adapter.context, textView, post,
                        post.getReviewId(), post.getPostId(), adapter.handler);
                task.executeOnExecutor(AsyncTaskType.singleExecutor, new Void[0]);
            } else {
                LikeReviewTask task = new LikeReviewTask(adapter.context, textView, post,
                        post.getReviewId(), post.getPostId(), adapter.handler);
                task.executeOnExecutor(AsyncTaskType.singleExecutor, new Void[0]);
            }

        }
    }

}
