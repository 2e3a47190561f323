/*
 * Action sheet for a post or comment offering delete or report, plus delete-and-blacklist, essence
 * and recommend for moderators. Each static factory writes the context, post, comment, handler,
 * mode and review id into static fields, then builds a new instance whose constructor reads them,
 * so the fields must be set first and each call overwrites the previous popup's state. initWindow
 * decides ownership, initViews sets labels and visibility from ownership and mode, and onClick
 * starts the matching async task on AsyncTaskType.singleExecutor and dismisses. The factories only
 * build the window, leaving the showing to the caller.
 */
package cn.com.beltaren.community.report;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.task.AddReviewTask;
import cn.com.beltaren.community.task.AddSubReviewTask;
import cn.com.beltaren.community.task.AdminManageTask;
import cn.com.beltaren.community.task.BlackUserTask;
import cn.com.beltaren.community.task.DeletePostTask;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.data.UserData;

public class ReportPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Package-visible so OutsideTouchListener can measure the delete entry.
	 */
	View contentView;

	private static Context appContext;
	private static Handler handler;
	/**
	 * The last popup built by a factory.
	 */
	private static ReportPopup instance;
	private static int mode = 0;
	private static PostEntity post;
	private static CommentEntity comment;
	/**
	 * Non-zero only through showCommentPopupWithMode; a positive value makes admin delete and
	 * blacklist target the comment rather than the post.
	 */
	private static int reviewId = 0;

	/**
	 * Static and set only when a post or comment is present, so with neither it keeps the previous
	 * popup's value.
	 */
	private static boolean isOwner = false;

	// mode 0: delete own item or report it; 1: adds delete-and-blacklist; 2: also adds essence and recommend
	public static ReportPopup showCommentPopup(Context context, PostEntity post, CommentEntity comment, Handler hander) {
		// Mode 0 and reviewId 0 leave only delete or report, and a non-null comment decides
		// ownership.
		ReportPopup.appContext = context;
		ReportPopup.post = post;
		ReportPopup.comment = comment;
		ReportPopup.handler = hander;
		ReportPopup.mode = 0;
		ReportPopup.reviewId = 0;
		instance = new ReportPopup(context);
		return instance;
	}

	public static ReportPopup showPostPopup(Context context, PostEntity post, Handler hander,
			int mode) {
		ReportPopup.appContext = context;
		ReportPopup.post = post;
		// comment is cleared so a previous comment does not decide ownership.
		ReportPopup.comment = null;
		ReportPopup.mode = mode;
		ReportPopup.handler = hander;
		ReportPopup.reviewId = 0;
		instance = new ReportPopup(context);
		return instance;
	}

	public static ReportPopup showCommentPopupWithMode(Context context,
			PostEntity post, CommentEntity comment, Handler hander, int mode) {
		ReportPopup.appContext = context;
		ReportPopup.post = post;
		ReportPopup.mode = mode;
		ReportPopup.handler = hander;
		ReportPopup.comment = comment;
		// comment must be non-null here since its review id is read.
		ReportPopup.reviewId = comment.getReviewId();
		instance = new ReportPopup(context);
		return instance;
	}

	private TextView deleteText;
	private View divider;
	private TextView deleteAndBlackText;
	private TextView essenceText;
	private TextView recommendText;
	private View essenceLine;
	private View recommendLine;

	private ReportPopup(Context context) {
		super(context);
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.preport_delete_pop, null);
		}
		// initWindow must run before initViews because it computes isOwner, which picks the delete
		// or report label.
		setContentView(contentView);
		initWindow();
		initViews();
		initExtra();
	}

	private void initExtra() {

	}

	private void initWindow() {
		if (post != null) {
			if (post.getUserId() == UserData.getUserId(appContext)) {
				isOwner = true;
			} else {
				isOwner = false;
			}
		}
		// Checked after the post, so when both are set the comment's author decides: another
		// user's comment on the user's own post gets the report label.
		if (comment != null) {
			if (comment.getUserId() == UserData.getUserId(appContext)) {
				isOwner = true;
			} else {
				isOwner = false;
			}
		}

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key and touch events while shown.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}

	private void initViews() {
		contentView.findViewById(R.id.cancle).setOnClickListener(this);
		deleteText = (TextView) contentView.findViewById(R.id.preport_delete);
		divider = contentView.findViewById(R.id.line);
		deleteAndBlackText = (TextView) contentView.findViewById(R.id.preport_delete_and_black);
		if (isOwner) {
			deleteText.setText(R.string.to_delete);
		} else {
			deleteText.setText(R.string.to_report);
		}
		deleteText.setOnClickListener(this);

		// Mode 1 adds the delete-and-blacklist entry and relabels the first entry as delete only,
		// whoever owns the item.
		if (mode == 1) {
			deleteAndBlackText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			deleteAndBlackText.setText("删除并拉黑用户");
			deleteAndBlackText.setOnClickListener(this);
			deleteText.setText("只删除不拉黑");
		} else {
			divider.setVisibility(View.GONE);
			deleteAndBlackText.setVisibility(View.GONE);
		}

		essenceText = (TextView) contentView.findViewById(R.id.essence);
		recommendText = (TextView) contentView.findViewById(R.id.recommend);
		essenceLine = contentView.findViewById(R.id.line_essence);
		recommendLine = contentView.findViewById(R.id.line_recommend);

		// Mode 2 repeats mode 1's changes and shows essence and recommend, labelled to undo the
		// current state, with recommend types 2 and 3 counting as recommended; with a null post
		// the layout's labels stay.
		if (mode == 2) {
			deleteAndBlackText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			essenceText.setVisibility(View.VISIBLE);
			recommendText.setVisibility(View.VISIBLE);
			essenceLine.setVisibility(View.VISIBLE);
			recommendLine.setVisibility(View.VISIBLE);
			deleteAndBlackText.setText("删除并拉黑用户");
			deleteAndBlackText.setOnClickListener(this);
			deleteText.setText("只删除不拉黑");

            if(post != null){
                if(post.isEssence()){
                    essenceText.setText("取消精华");
                }else{
                    essenceText.setText("话题加精");
                }
                if((post.getRecommendType() == 2) | (post.getRecommendType() == 3)){
                    recommendText.setText("取消推荐");
                }else{
                    recommendText.setText("话题推荐");
                }
            }

			essenceText.setOnClickListener(this);
			recommendText.setOnClickListener(this);
		} else {
			essenceText.setVisibility(View.GONE);
			recommendText.setVisibility(View.GONE);
			essenceLine.setVisibility(View.GONE);
			recommendLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.preport_delete_and_black:
			// The user blacklisted is the comment's author when a review id is set, otherwise the
			// post's author; post must be non-null, and both the blacklist task and the delete
			// task are queued.
			int posterId = reviewId > 0 ? comment.getUserId() : post.getUserId();
			new BlackUserTask(appContext, post.getPostId(), posterId, handler)
					.executeOnExecutor(AsyncTaskType.singleExecutor);
			// DeleteReview is sent with a positive review id, D otherwise.
			String marker = reviewId > 0 ? "DeleteReview" : "D";
			new AdminManageTask(appContext, post, marker, reviewId, handler)
					.executeOnExecutor(AsyncTaskType.singleExecutor);
			dismiss();
			break;
		case R.id.preport_delete:
			// Moderator modes always delete through AdminManageTask; otherwise owners get
			// DeletePostTask for a post alone or AddSubReviewTask for a comment, and anyone else
			// gets AddReviewTask with both post and comment.
			if (mode == 1 | mode == 2) { //删除
				// marker is declared in the previous case; cases in one switch share a scope, so
				// it is only assigned here.
				marker = reviewId > 0 ? "DeleteReview" : "D";
				new AdminManageTask(appContext, post, marker, reviewId, handler)
						.executeOnExecutor(AsyncTaskType.singleExecutor);
			} else if (isOwner) { // 删除
				if (post != null && comment == null) {
					new DeletePostTask(appContext, post, handler).executeOnExecutor(AsyncTaskType.singleExecutor);
				}
				if (comment != null) {
					new AddSubReviewTask(appContext, comment, handler).executeOnExecutor(AsyncTaskType.singleExecutor);
				}
			} else { // 举报
				new AddReviewTask(appContext, post, comment, handler).executeOnExecutor(AsyncTaskType.singleExecutor);
			}
			dismiss();
			break;
		case R.id.essence:
			// The same J marker is sent whichever essence label is shown.
			new AdminManageTask(appContext, post, "J", handler)
					.executeOnExecutor(AsyncTaskType.singleExecutor);
			dismiss();
			break;
		case R.id.recommend:
			// Recommend types 2 and 3 send M and any other type sends T, matching the label chosen
			// in initViews.
			if ((post.getRecommendType() == 2) | (post.getRecommendType() == 3)) {
				new AdminManageTask(appContext, post, "M", handler)
						.executeOnExecutor(AsyncTaskType.singleExecutor);
			} else {
				new AdminManageTask(appContext, post, "T", handler)
						.executeOnExecutor(AsyncTaskType.singleExecutor);
			}
			dismiss();
			break;
		}
	}

}
