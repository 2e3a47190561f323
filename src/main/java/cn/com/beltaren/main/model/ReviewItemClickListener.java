/*
 * Opens the reply screen for a tapped comment. It passes the comment, the thread, the thread
 * author's member id, the user's role and a flag of 1, and waits for a result under request code
 * 2.
 */
package cn.com.beltaren.main.model;

import android.content.Intent;
import android.os.Bundle;

import cn.com.beltaren.community.CommentsReplyActivity;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class ReviewItemClickListener
  extends BaseListView.ItemClickListener<CommentEntity>
{
  final MyAudioDetailsActivity activity;
  
  ReviewItemClickListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(CommentEntity comment, int position)
  {
    if (comment != null)
    {
      Intent intent = new Intent(this.activity, CommentsReplyActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("comment", comment);
      bundle.putInt("forumPost_memberId", this.activity.thread.getMemberId());
      bundle.putInt("flag", 1);
      bundle.putString("role", this.activity.userRole);
      bundle.putSerializable("dto", this.activity.thread);
      intent.putExtras(bundle);
      // Stores the position minus 2 in pendingPosition before the screen starts, so position 5 is
      // kept as 3.
      this.activity.pendingPosition = (position - 2);
      this.activity.startActivityForResult(intent, 2);
    }
  }
}
