/*
 * Opens the report/delete popup for a comment at the bottom of the screen, after a login check.
 * Only when the adapter's post has the role "admin" does it open the mode-1 popup, with the post
 * passed in. Every other case, including a null post or a null role, opens the plain comment popup
 * with no post.
 */
package cn.com.beltaren.community.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.report.ReportPopup;

class MorePopupClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final CommentEntity topic;

    MorePopupClickListener(CommentAdapter commentAdapter, CommentEntity topic) {
        this.adapter = commentAdapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // 弹出举报/删除内容
        if (!adapter.checkLogin()) return;

        if (adapter.post != null) {
            if (adapter.post.getRole() != null) {
                // The role must equal "admin" exactly, since the comparison is case-sensitive.
                if (adapter.post.getRole().equals("admin")) {//如果是管理员登录
                    // The adapter's context must be an Activity, because its window's decor view
                    // anchors the popup.
                    ReportPopup.showCommentPopupWithMode(adapter.context, adapter.post, topic, adapter.handler, 1)
                            .showAtLocation(((Activity) adapter.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ReportPopup.showCommentPopup(adapter.context, null, topic, adapter.handler)
                            .showAtLocation(((Activity) adapter.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                ReportPopup.showCommentPopup(adapter.context, null, topic, adapter.handler)
                        .showAtLocation(((Activity) adapter.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            ReportPopup.showCommentPopup(adapter.context, null, topic, adapter.handler)
                    .showAtLocation(((Activity) adapter.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
