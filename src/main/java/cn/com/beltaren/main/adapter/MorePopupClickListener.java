/*
 * Shows the "more" popup for a comment at the bottom centre of the activity window, once the
 * adapter's login check passes. An entity whose role is "admin" is passed to
 * showCommentPopupWithMode with mode 1. All other cases, including a null entity or a null role,
 * use showCommentPopup with a null entity. Both popups receive the comment and the adapter's
 * handler. The adapter's context must be an Activity, because its decor view anchors the popup.
 */
package cn.com.beltaren.main.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.report.ReportPopup;

/**
 * @描述: 更多弹出菜单按钮监听
 */
class MorePopupClickListener implements View.OnClickListener {
    private final CommentEntity post;

	final CommentListAdapter adapter;
    MorePopupClickListener(CommentListAdapter adapter, CommentEntity review) {
        this.adapter = adapter;
    	this.post = review;
    }

    @Override
    public void onClick(View v) {
        // When the login check fails, no popup is shown.
        if (adapter.checkLogin()) {
            if(adapter.entity!=null){
                if(adapter.entity.getRole()!=null){
                    // The role is compared only after its null check, so a missing role takes the
                    // plain branch.
                    if(adapter.entity.getRole().equals("admin")){
                        PopupWindow popupWindow = ReportPopup.showCommentPopupWithMode(adapter.context, adapter.entity, post, adapter.handler, 1);
                        popupWindow.showAtLocation(((Activity) adapter.context).getWindow().getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else{
                        PopupWindow popupWindow = ReportPopup.showCommentPopup(adapter.context, null, post, adapter.handler);
                        popupWindow.showAtLocation(((Activity) adapter.context).getWindow().getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }else{
                    PopupWindow popupWindow = ReportPopup.showCommentPopup(adapter.context, null, post, adapter.handler);
                    popupWindow.showAtLocation(((Activity) adapter.context).getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
            else{
                PopupWindow popupWindow = ReportPopup.showCommentPopup(adapter.context, null, post, adapter.handler);
                popupWindow.showAtLocation(((Activity) adapter.context).getWindow().getDecorView(),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        }
    }

}
