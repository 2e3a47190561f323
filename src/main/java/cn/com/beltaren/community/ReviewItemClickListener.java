/*
 * Opens the reply screen for a tapped comment and waits for its result under request code 2. It
 * passes the comment, the post and its author id, the forum name and flag 1. Null items are
 * ignored.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class ReviewItemClickListener extends BaseListView.ItemClickListener<CommentEntity> {
    final DetailsActivity activity;

    ReviewItemClickListener(DetailsActivity target) {
        this.activity = target;
    }

    @Override
    public void onItemClick(CommentEntity item, int position) {
        if (item != null) {
            Intent intent = new Intent(this.activity, CommentsReplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("comment", item);
            bundle.putInt("forumPost_memberId", this.activity.postEntity.getMemberId());
            bundle.putInt("flag", 1);
            bundle.putString("role", this.activity.forumName);
            bundle.putSerializable("dto", this.activity.postEntity);
            intent.putExtras(bundle);
            // The list position minus 2 is stored on the activity before the screen opens; for
            // example, position 5 is stored as 3.
            this.activity.pendingReplyPosition = position - 2;
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
