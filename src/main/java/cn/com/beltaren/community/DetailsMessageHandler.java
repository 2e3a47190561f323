/*
 * Turns message codes posted to the details screen's handler into UI changes on DetailsActivity,
 * whose fields it reads and writes directly. The codes cover a finished load, network failure, a
 * new comment or reply, like and unlike, comment removal, the thread arriving or being deleted,
 * and scroll positions. Some cases then start a follow-up task on the activity by name. Case 2000
 * and case 20151112 break out to a shared dismiss-and-toast step at the end. Any other code
 * dismisses the dialog and shows msg.obj as a toast when it is not null.
 */
package cn.com.beltaren.community;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.community.audio.AudioPlayer;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class DetailsMessageHandler extends Handler {
    final DetailsActivity activity;

    DetailsMessageHandler(DetailsActivity target) {
        this.activity = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Content is ready, so both toolbar buttons appear and the view enters state 0 with no
            // text.
            case 0:
                this.activity.moreButton.setVisibility(View.VISIBLE);
                this.activity.ownerButton.setVisibility(View.VISIBLE);
                this.activity.setViewState(0, null, null);
                return;
            case 243:
                // State 2 shows the deleted-topic text with no second line; code 20151111 shows
                // the same text.
                this.activity.setViewState(2, "话题已被删除", null);
                return;
            case 2000:
                break;
            case 3000:
                // A network failure replaces the screen with an error and a retry hint, unless
                // comments are already listed, in which case only a toast appears so the rows stay
                // visible.
                if (this.activity.commentAdapter == null) {
                    this.activity.setViewState(2, "网络君出了点问题", "请轻触屏幕重新加载");
                } else if (this.activity.commentAdapter.getItems().size() > 0) {
                    Toast.makeText(this.activity.context, "没有网络连接", Toast.LENGTH_LONG).show();
                } else {
                    this.activity.setViewState(2, "网络君出了点问题", "请轻触屏幕重新加载");
                }
                return;
            case 6009: {
                this.activity.commentInput.setText("");
                // The photo selection is reset so the next comment starts with no pictures.
                SelectedPhotos.photos = new ArrayList<>();
                CommentEntity reviewData = (CommentEntity) msg.obj;
                // When the viewer is the author of an anonymous thread, the new comment is shown
                // with the anonymous name and no avatar instead of the viewer's own identity.
                if (UserData.getUserId(this.activity.context) == this.activity.postEntity.getMemberId() && this.activity.postEntity.isAnonymous()) {
                    reviewData.setUsername("匿名");
                    reviewData.setAvatar("");
                    reviewData.setAnonymous(true);
                }
                this.activity.commentAdapter.addItem(reviewData);
                this.activity.showExpression(false);
                this.activity.hideCommentInput();
                this.activity.likeLayout.setVisibility(View.VISIBLE);
                this.activity.commentLayout.setVisibility(View.GONE);
                this.activity.setSofaVisible(false);
                // The new comment row is added locally first, then the named task is started.
                DetailsActivity.startTask(this.activity, "TaskReviewThread");
                return;
            }
            case 6010: {
                this.activity.showExpression(false);
                this.activity.hideCommentInput();
                this.activity.likeLayout.setVisibility(View.VISIBLE);
                this.activity.commentLayout.setVisibility(View.GONE);
                this.activity.commentInput.setText("");
                // A comment with no replies yet can return null here, so a new list is created.
                List<ReplyEntity> mList = this.activity.selectedComment.getChildren();
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // Replies get the same masking as comments when the author answers inside their
                // own anonymous thread.
                if (UserData.getUserId(this.activity.context) == this.activity.postEntity.getMemberId() && this.activity.postEntity.isAnonymous()) {
                    this.activity.newReply.setUserName("匿名");
                    this.activity.newReply.setFromAuthor(true);
                }
                mList.add(this.activity.newReply);
                this.activity.selectedComment.setChildren(mList);
                List<CommentEntity> listMain = this.activity.commentAdapter.getItems();
                if (listMain != null) {
                    int size = listMain.size();
                    // The list is searched by comment id, and only the first matching row is
                    // redrawn; if no row matches, the reply is still stored on selectedComment but
                    // nothing is redrawn.
                    for (int i2 = 0; i2 < size; i2++) {
                        if (listMain.get(i2).getId() == this.activity.selectedComment.getId()) {
                            this.activity.commentAdapter.updateItem(this.activity.selectedComment, i2);
                            return;
                        }
                    }
                }
                return;
            }
            case 6014:
                this.activity.onMixObtained();
                return;
            case 10102:
                this.activity.loadingBar.setVisibility(View.GONE);
                // The count is read from msg.obj through its string form, and the sofa placeholder
                // shows only when the count is zero.
                this.activity.commentCount = Integer.parseInt(String.valueOf(msg.obj));
                this.activity.setSofaVisible(this.activity.commentCount == 0);
                return;
            case 201511: {
                // A like marks the post, adds the first family member as a liker avatar, and
                // raises the count; for example, 4 becomes "5人点赞". The like task then starts.
                this.activity.postEntity.setLiked(true);
                this.activity.likeView.setSelected(true);
                UserInfo2 userInfo = new UserInfo2();
                List<FamilyInfo> family = new FamilyIfcImpl(this.activity.context).getFamilyList();
                // With no family members, a blank UserInfo2 is added to the avatar row.
                if (family != null && family.size() > 0) {
                    FamilyInfo info = family.get(0);
                    userInfo.setName(info.getName());
                    userInfo.setHeadImage(info.getHeadImage());
                    userInfo.setId(info.getId());
                }
                if (this.activity.photosAdapter != null) {
                    this.activity.photosAdapter.addItem(userInfo);
                }
                this.activity.postEntity.setLikeCount(this.activity.postEntity.getLikeCount() + 1);
                this.activity.praiseView.setText(new StringBuilder(String.valueOf(this.activity.postEntity.getLikeCount())).append("人点赞").toString());
                DetailsActivity.startTask(this.activity, "TaskLikeThread");
                return;
            }
            case 201512: {
                // Unlike mirrors the like case: the count drops by one and an entry built the same
                // way as the liked one is removed; no task is started here.
                this.activity.likeView.setSelected(false);
                this.activity.postEntity.setLiked(false);
                this.activity.postEntity.setLikeCount(this.activity.postEntity.getLikeCount() - 1);
                this.activity.praiseView.setText(new StringBuilder(String.valueOf(this.activity.postEntity.getLikeCount())).append("人点赞").toString());
                UserInfo2 user = new UserInfo2();
                List<FamilyInfo> mInfos = new FamilyIfcImpl(this.activity.context).getFamilyList();
                if (mInfos != null && mInfos.size() > 0) {
                    FamilyInfo mInfo = mInfos.get(0);
                    user.setName(mInfo.getName());
                    user.setHeadImage(mInfo.getHeadImage());
                    user.setId(mInfo.getId());
                }
                if (this.activity.photosAdapter != null) {
                    this.activity.photosAdapter.removeItem(user);
                }
                return;
            }
            case 201513: {
                CommentEntity newReview = (CommentEntity) msg.obj;
                this.activity.commentAdapter.removeItem(newReview);
                // The sofa placeholder returns once the last comment has been removed.
                this.activity.setSofaVisible(this.activity.commentAdapter.getCount() <= 0);
                return;
            }
            case 201514:
                // The post arrives with its role taken from the forum name, then it is handed to
                // the adapter if one exists and bound to the view.
                this.activity.postEntity = (PostEntity) msg.obj;
                this.activity.postEntity.setRole(this.activity.forumName);
                if (this.activity.commentAdapter != null) {
                    this.activity.commentAdapter.setPost(this.activity.postEntity);
                }
                this.activity.bindThread(this.activity.postEntity, false);
                // A new player is created only when audio should resume and a mix exists;
                // otherwise the flag is only logged.
                if (this.activity.resumeAudio && this.activity.mixEntity != null) {
                    Log.e("tkz1", "初始化播放器：：");
                    this.activity.musicPlayer = new AudioPlayer();
                    // The activity's mediaPlayer is pointed at the new player's instance, so both
                    // fields refer to the same player.
                    this.activity.mediaPlayer = this.activity.musicPlayer.mediaPlayer;
                    return;
                }
                Log.e("tkz1", "isReloadMediaPlayer：：" + this.activity.resumeAudio);
                return;
            case 20151106:
                // Mode 1 targets the comment in msg.obj for a reply; the picture button is hidden
                // before the input opens.
                this.activity.commentMode = 1;
                this.activity.selectedComment = (CommentEntity) msg.obj;
                this.activity.pictureButton.setVisibility(View.GONE);
                this.activity.showCommentInput();
                return;
            case 20151107:
                // The start Y is recorded and used later by code 20151108.
                this.activity.scrollStartY = ((Integer) msg.obj).intValue();
                return;
            case 20151108:
                this.activity.scrollEndY = ((Integer) msg.obj).intValue();
                if (this.activity.scrollStartY != 0) {
                    // The list scrolls by the difference between the start and end positions over
                    // 100 ms; for example, a start of 800 and an end of 500 scroll it by 300
                    // pixels.
                    this.activity.listView.smoothScrollBy(Math.round(this.activity.scrollStartY - this.activity.scrollEndY), 100);
                    // Resetting the start to 0 makes a repeated end message do nothing until a new
                    // start arrives, and a start of exactly 0 counts as unset.
                    this.activity.scrollStartY = 0;
                }
                return;
            case 20151110:
                this.activity.postEntity = (PostEntity) msg.obj;
                this.activity.bindThread(this.activity.postEntity, false);
                return;
            case 20151111:
                this.activity.postEntity = (PostEntity) msg.obj;
                this.activity.resultCode = 2;
                this.activity.setViewState(2, "话题已被删除", null);
                this.activity.ownerButton.setVisibility(View.GONE);
                this.activity.moreButton.setVisibility(View.GONE);
                return;
            case 20151112: {
                int id = ((Integer) msg.obj).intValue();
                List<CommentEntity> comments = this.activity.commentAdapter.getItems();
                if (comments != null) {
                    int count = comments.size();
                    // The loop does not stop at a match; after a removal the index and count are
                    // stepped back so the shifted rows are still checked within bounds.
                    for (int i = 0; i < count; i++) {
                        if (id == comments.get(i).getId()) {
                            this.activity.commentAdapter.removeItem(i);
                            i--;
                            count--;
                            // The sofa placeholder is checked again after each removal.
                            this.activity.setSofaVisible(this.activity.commentAdapter.getCount() <= 0);
                        }
                    }
                }
                break;
            }
            case 201511301:
                // Code 201511301 is posted by ScrollToTopRunnable, and code 201511302 by
                // ScrollToBottomRunnable.
                this.activity.showExpression(true);
                return;
            case 201511302:
                this.activity.showCommentInput();
                return;
            default:
                DialogUtil2.dismiss();
                if (msg.obj != null) {
                    ToastUtil.show(this.activity.context, (String) msg.obj);
                }
                return;
        }
        // Reached by case 2000 and after removing a comment
        DialogUtil2.dismiss();
        ToastUtil.show(this.activity.context, R.string.toast_return_null);
    }
}
