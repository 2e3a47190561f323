/*
 * Applies each result that background requests post for the audio thread details screen to the
 * activity's fields and views, chosen by the message's what code. Some codes set the page state.
 * Others update the thread, its likes, its comments and replies, or the mix record. Codes without
 * a case dismiss the loading dialog and toast the message text. Most cases return, but 2000 and
 * 20151112 break out of the switch and go on to dismiss the loading dialog and show a resource
 * toast.
 */
package cn.com.beltaren.main.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.main.model2.ConsultRecord;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.omeview.SharePopup;
import cn.com.beltaren.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

// Handles the results that background tasks post back to the details screen.
class DetailsMessageHandler
  extends Handler
{
  final MyAudioDetailsActivity activity;
  
  DetailsMessageHandler(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0: 
      // Code 0 puts the page back into its normal state, with no text.
      this.activity.setViewState(0, null, null);
      return;
    case 243: 
      this.activity.setViewState(2, "话题已被删除", null);
      return;
    case 2000: 
      break;
    case 3000: 
      // When comments are already listed, a network failure only shows a toast, so the loaded list
      // stays visible; with an empty list or no adapter, the page switches to its error state with
      // a retry prompt.
      if (this.activity.listAdapter != null)
      {
        if (this.activity.listAdapter.getItems().size() > 0)
        {
          Toast.makeText(this.activity.context, "没有网络连接", Toast.LENGTH_LONG).show();
          return;
        }
        this.activity.setViewState(2, "网络君出了点问题", "请轻触屏幕重新加载");
        return;
      }
      this.activity.setViewState(2, "网络君出了点问题", "请轻触屏幕重新加载");
      return;
    case 6009: 
    {
      // A new comment was posted, so the input and the shared selected-photo list are cleared
      // before the comment is added.
      this.activity.commentEdit.setText("");
      SelectedPhotos.photos = new ArrayList<>();
      CommentEntity comment = (CommentEntity)message.obj;
      // When the current member wrote the thread anonymously, the new comment is shown with the
      // anonymous name and no avatar, matching the thread.
      if ((UserData.getMemberId(this.activity.context) == this.activity.thread.getMemberId()) && (this.activity.thread.isAnonymous()))
      {
        comment.setNickname("匿名");
        comment.setAvatar("");
        comment.setAnonymous(true);
      }
      this.activity.listAdapter.addItem(comment);
      this.activity.setSofaVisible(false);
      this.activity.hideReplyInput();
      this.activity.likeLayout.setVisibility(View.VISIBLE);
      this.activity.commentLayout.setVisibility(View.GONE);
      this.activity.setSofaVisible(false);
      this.activity.submitStatistic("TaskReviewThread");
      // The list is reloaded after the comment is added, with the empty-list toast and pull-up
      // loading turned off.
      this.activity.listView.setToastIfEmpty(false);
      this.activity.listView.setPullLoadEnable(false);
      this.activity.listView.load();
      return;
    }
    case 6010: 
    {
      this.activity.setSofaVisible(false);
      this.activity.hideReplyInput();
      this.activity.likeLayout.setVisibility(View.VISIBLE);
      this.activity.commentLayout.setVisibility(View.GONE);
      this.activity.commentEdit.setText("");
      // The reply draft is appended to the target comment's replies, and a new list is created
      // when the target has none yet.
      List replies = this.activity.replyTarget.getReplies();
      if (replies == null) {
        replies = new ArrayList<>();
      }
      replies.add(this.activity.replyDraft);
      this.activity.replyTarget.setReplies(replies);
      List comments = this.activity.listAdapter.getItems();
      if (comments != null)
      {
        int size = comments.size();
        // Only the first comment with the target's id is replaced; when none matches, the adapter
        // is left as it is.
        for (int i = 0; i < size; i++)
        {
          if (((CommentEntity)comments.get(i)).getId() == this.activity.replyTarget.getId())
          {
            this.activity.listAdapter.updateItem(this.activity.replyTarget, i);
            return;
          }
        }
        return;
      }
      return;
    }
    case 6014: 
      this.activity.onPurchased();
      return;
    case 10102: 
      this.activity.loadingBar.setVisibility(View.GONE);
      // message.obj may be any value whose string form parses as an int, and a non-numeric value
      // throws NumberFormatException. The sofa view shows only when the count is 0.
      this.activity.commentCount = Integer.parseInt(String.valueOf(message.obj));
      this.activity.setSofaVisible(this.activity.commentCount == 0);
      return;
    case 11900: 
      // The mix record is stored first, and then the detail view and its images are refreshed.
      this.activity.mixData = ((ConsultRecord)message.obj);
      this.activity.updateMixDetail();
      this.activity.loadMixImages();
      return;
    case 12000: 
    {
      String shareUrl = (String)message.obj;
      Log.e(this.activity.TAG, "获取分享网址成功  " + shareUrl);
      DialogUtil2.dismissLoading();
      // The loading dialog is dismissed even when the URL is null, but the share popup opens only
      // when there is a URL, and it uses the thread's title and content.
      if (shareUrl != null)
      {
        SharePopup.getInstance(this.activity.context).setShareContent(this.activity.thread.getTitle(), this.activity.thread.getContent(), R.drawable.share_icon, shareUrl);
        SharePopup.getInstance(this.activity.context).show(((Activity)this.activity.context).getWindow().getDecorView(), 7, null);
      }
      return;
    }
    case 201511: 
    {
      // A like succeeded. The liker entry is built from the first family member stored locally;
      // when none is stored, it stays an empty UserInfo2.
      this.activity.thread.setLiked(true);
      this.activity.likeButton.setSelected(true);
      UserInfo2 liker = new UserInfo2();
      List<FamilyInfo> members = new FamilyIfcImpl(this.activity.context).queryAll();
      if ((members != null) && (members.size() > 0))
      {
        FamilyInfo member = members.get(0);
        liker.setAvatar(member.getAvatar());
        liker.setMemberId(member.getMemberId());
        liker.setNickname(member.getNickname());
      }
      if (this.activity.likeAdapter != null) {
        this.activity.likeAdapter.addItem(liker);
      }
      // The count comes from the thread's stored count, so 4 becomes 5, and is written back to the
      // thread and the label.
      this.activity.likeCount = this.activity.thread.getLikeCount() + 1;
      this.activity.thread.setLikeCount(this.activity.likeCount);
      this.activity.praiseCountView.setText(this.activity.likeCount + "人点赞");
      // The liker is added to the thread's like users only when not already there, so a repeated
      // message does not add it twice.
      if (!this.activity.isLikedByCurrentUser(this.activity.thread, liker.getMemberId()))
      {
        new ArrayList<>().add(liker);
        this.activity.thread.getLikeUsers().add(liker);
      }
      this.activity.showLikes(this.activity.thread, this.activity.likeCount);
      this.activity.submitStatistic("TaskLikeThread");
      return;
    }
    case 201512: 
    {
      // Mirrors the like case: the count drops by one, e.g. 5 to 4, and the liker built from the
      // first family member is removed from the like adapter.
      this.activity.likeCount = this.activity.thread.getLikeCount() - 1;
      this.activity.likeButton.setSelected(false);
      this.activity.thread.setLiked(false);
      this.activity.thread.setLikeCount(this.activity.likeCount);
      this.activity.praiseCountView.setText(this.activity.likeCount + "人点赞");
      UserInfo2 liker = new UserInfo2();
      List<FamilyInfo> members = new FamilyIfcImpl(this.activity.context).queryAll();
      if ((members != null) && (members.size() > 0))
      {
        FamilyInfo member = members.get(0);
        liker.setAvatar(member.getAvatar());
        liker.setMemberId(member.getMemberId());
        liker.setNickname(member.getNickname());
      }
      if (this.activity.likeAdapter != null) {
        this.activity.likeAdapter.removeItem(liker);
      }
      this.activity.showLikes(this.activity.thread, this.activity.likeCount);
      return;
    }
    case 201513: 
    {
      CommentEntity comment = (CommentEntity)message.obj;
      this.activity.listAdapter.removeItem(comment);
      // After the comment is deleted, the sofa view shows once the adapter is empty.
      this.activity.setSofaVisible(this.activity.listAdapter.getCount() <= 0);
      return;
    }
    case 201514: 
      // The loaded thread takes the current user's role before it is passed to the adapter and
      // bound to the views.
      this.activity.thread = ((PostEntity)message.obj);
      this.activity.thread.setRole(this.activity.userRole);
      if (this.activity.listAdapter != null) {
        this.activity.listAdapter.setEntity(this.activity.thread);
      }
      this.activity.bindThread(this.activity.thread, false);
      Log.e("lj", "dto  " + this.activity.thread.toString());
      return;
    case 20151106: 
      // Sets reply mode 1 with the tapped comment as the target, and hides the picture button
      // before the input opens.
      this.activity.replyMode = 1;
      this.activity.replyTarget = ((CommentEntity)message.obj);
      this.activity.replyPictureButton.setVisibility(View.GONE);
      this.activity.showReplyInput();
      return;
    case 20151107: 
      // Stores the start position, which code 20151108 uses later.
      this.activity.scrollStartY = ((Integer)message.obj).intValue();
      return;
    case 20151108: 
      this.activity.scrollEndY = ((Integer)message.obj).intValue();
      // The scroll runs only after both values have been received; scrollStartY is reset so the
      // next pair starts fresh.
      if (this.activity.scrollStartY != 0)
      {
        // Scrolls by the difference over 100 ms; for example, a start of 800 and an end of 500
        // scroll the list by 300 pixels.
        this.activity.listView.smoothScrollBy(Math.round(this.activity.scrollStartY - this.activity.scrollEndY), 100);
        this.activity.scrollStartY = 0;
      }
      return;
    case 20151110: 
      this.activity.thread = ((PostEntity)message.obj);
      this.activity.bindThread(this.activity.thread, false);
      return;
    case 20151111: 
      this.activity.thread = ((PostEntity)message.obj);
      // The thread was deleted, so result code 2 is kept on the activity and the page shows its
      // deleted state.
      this.activity.resultCode = 2;
      this.activity.setViewState(2, "话题已被删除", null);
      return;
    case 20151112: 
    {
      // message.obj holds an Integer comment id, and the matching comment is removed from the list
      // when it is present.
      int commentId = ((Integer)message.obj).intValue();
      List comments = this.activity.listAdapter.getItems();
      if (comments != null)
      {
        int size = comments.size();
        // The loop stops at the first match, so only that comment is removed.
        for (int i = 0; i < size; i++)
        {
          if (commentId == ((CommentEntity)comments.get(i)).getId())
          {
            this.activity.listAdapter.removeItemAt(i);
            this.activity.setSofaVisible(this.activity.listAdapter.getCount() <= 0);
            break;
          }
        }
      }
      // Breaking instead of returning leads on to dismissing the loading dialog and showing the
      // resource toast after the switch.
      break;
    }
    case 201511301: 
      this.activity.setSofaVisible(true);
      return;
    case 201511302: 
      this.activity.showReplyInput();
      return;
    default: 
      // Any other code is treated as a message to show: message.obj, when present, is cast to
      // String and shown as a toast.
      DialogUtil2.dismissLoading();
      if (message.obj != null) {
        ToastUtil.show(this.activity.context, (String)message.obj);
      }
      return;
    }
    // Only codes 2000 and 20151112 reach this point.
    DialogUtil2.dismissLoading();
    ToastUtil.showResource(this.activity.context, R.string.toast_return_null);
  }
}
