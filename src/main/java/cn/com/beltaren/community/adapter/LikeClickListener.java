/*
 * Toggles a comment's like on tap. After a login check, it plays the adapter's praise scale
 * animation on the count label. It then starts an unlike task if the topic is already liked, or a
 * like task otherwise.
 */
package cn.com.beltaren.community.adapter;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.task.DeleteLikeReviewTask;
import cn.com.beltaren.community.task.LikeReviewTask;
import cn.com.beltaren.util.async.AsyncTaskType;

//点赞
class LikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final TextView textView;
    private final CommentEntity topic;

    LikeClickListener(CommentAdapter commentAdapter, TextView textView, CommentEntity topic) {
        this.adapter = commentAdapter;
        this.textView = textView;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // When the user is not logged in, neither the animation nor a request happens.
        if (!adapter.checkLogin()) return;

        ScaleAnimation sa = adapter.createPraiseAnimation(textView);

        textView.startAnimation(sa);

        // The branch follows the topic's current liked flag. Both tasks get the same label,
        // entity, thread id, review id and handler, and run on AsyncTaskType.singleExecutor.
        if (topic.isLiked()) {
            DeleteLikeReviewTask task = new DeleteLikeReviewTask(adapter.context, textView, topic,
                    topic.getThreadId(), topic.getReviewId(), adapter.handler);
            task.executeOnExecutor(AsyncTaskType.singleExecutor);
        } else {
            LikeReviewTask task = new LikeReviewTask(adapter.context, textView, topic,
                    topic.getThreadId(), topic.getReviewId(), adapter.handler);
            task.executeOnExecutor(AsyncTaskType.singleExecutor);
        }
    }
}
