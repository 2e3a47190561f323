/*
 * Shows one forum comment as a list header, with its replies below, and lets the user reply, like
 * the comment, and delete or report it. onCreate sets up the handler before initData, because
 * every background task started here (load, like, unlike, submit reply) gets that handler.
 * initData either fetches the comment through LoadCommentTask when the screen is opened from a
 * like message, or reads it from the intent and then runs initTitleBar, initViews and bindData in
 * that order. replyToComment and replyToReply choose the reply target that sendReply later uses.
 * finish hands the updated comment back to the caller.
 */
package cn.com.beltaren.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.SubReviewAdapter;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.report.ReportPopup;
import cn.com.beltaren.community.task.AddSubReviewTask2;
import cn.com.beltaren.community.task.DeleteLikeReviewTask;
import cn.com.beltaren.community.task.LoadCommentTask;
import cn.com.beltaren.community.task.LikeReviewTask;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.message.model.LikeMessage;
import cn.com.beltaren.util.TitleBarUtil;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.omeview.viewflow.CircleFlowIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import cn.com.beltaren.util.toast.ToastUtil;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconEditText;
import com.garberia.util.emojicon.EmojiconTextView;
import com.garberia.util.emojicon.emotionicon.EmojiconAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument ReplyEntity is the item type of the reply list handled through the inherited
 * adapter and listView fields.
 */
public class CommentsReplyActivity extends JsonBaseActivity<ReplyEntity> {
	int flag = 0;
	TextView praiseView;
	Handler handler;
	LinearLayout commentLayout;

	EmojiconEditText commentEdit;
	private TextView sendButton;

	private InputMethodManager inputMethodManager;

	private final int buildDate = 20160107;
	private LinearLayout headLayout;
	private ImageView avatarView;
	private EmojiconTextView usernameView;
	private TextView timeView;
	private EmojiconTextView contentView;

	CommentEntity comment;
	ReplyEntity selectedReply;
	Button actionButton;
	/**
	 * Reply target, set by replyToComment or replyToReply and copied into each new ReplyEntity by
	 * sendReply. It stays 0 and null until the user picks a target.
	 */
	private int replyToId;
	private String replyToName;
	List<ReplyEntity> replies;
	ReplyEntity newReply;

	/**
	 * Gates showInput in showKeyboardIfEnabled, so picking a reply target can leave the keyboard
	 * closed.
	 */
	boolean showKeyboardOnReply = true;
	/**
	 * Shared by both reply methods. When the user is logged out, the first reply attempt is
	 * swallowed and every later one opens LoginActivity.
	 */
	boolean firstReplyAttempt = true;
	boolean isFirstLoad = true;
	boolean isOwner = false;

	/**
	 * Returned through setResult in finish. The value 2 also stops finish from rewriting the
	 * comment's reply list.
	 */
	int resultCode = Activity.RESULT_CANCELED;

	/****** 表情 *********/
	private RelativeLayout expressionLayout;
	private ViewFlow expressionFlow;
	private CircleFlowIndicator expressionIndicator;
	private EmojiconAdapter expressionAdapter;
	private ImageButton expressionButton;
	private ResizeLayout resizeLayout;
	/****** end *********/

	private PostEntity forumPost;
	private TypedValue typedValue;
	private String role = "";
	private int forumMemberId;
	/**
	 * Read from the "from" extra. A value of 1 means the screen was opened from a like message,
	 * and the comment must then be fetched rather than read from the intent.
	 */
	private int source = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_comments_reply);
		// Keeps the soft keyboard closed when the screen opens; it is only shown through
		// showInput.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ActivityHelper.attach(this);
		// Must run before initData, since the tasks started there are given this handler.
		initHandler();
		initData();

	}

	@Override
	protected void initData() {
		super.initData();
		typedValue = new TypedValue();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		source = getIntent().getIntExtra("from", 0);
		// In this branch no comment is passed in, so bindData is not called here; the comment
		// arrives through the handler once LoadCommentTask finishes.
		if (source == 1) {
			isOwner = true;
			LikeMessage likeMessage = (LikeMessage) getIntent()
					.getSerializableExtra("mMessageForLike");
			new LoadCommentTask(context, likeMessage.getForumPostId(),
					likeMessage.getCommentId(), handler)
					.execute(AsyncTaskType.LOAD, new Void[] {});
			initTitleBar();
			initViews();
		} else {
			// Defaults to -1 when the extra is absent, and is later passed to SubReviewAdapter.
			forumMemberId = getIntent().getIntExtra("forumPost_memberId", -1);
			flag = getIntent().getIntExtra("flag", 0);
			System.out.println("flag" + flag);
			role = getIntent().getStringExtra("role");
			forumPost = (PostEntity) getIntent().getSerializableExtra("dto");
			comment = (CommentEntity) getIntent().getSerializableExtra(
					"comment");
			replies = comment.getReplies();

			// A comment with no replies yields null, so an empty list is used instead.
			if (replies == null) {
				replies = new ArrayList<ReplyEntity>();
			}
			// Ownership decides both the title button label (delete or report) and the message
			// shown in showActionDialog.
			if (comment.getMemberId() == UserData.getMemberId(context)) {
				isOwner = true;
			}

			initTitleBar();
			initViews();
			bindData();
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// Keeps only the first two replies on the returned comment but records the full count.
		// Example: with 5 replies loaded, the comment goes back holding replies 0 and 1 and a
		// reply count of 5.
		if (adapter != null && resultCode != 2) {
			List<ReplyEntity> replies = adapter.getList();
			if (replies.size() > 2) {
				List<ReplyEntity> replies1 = new ArrayList<ReplyEntity>();
				replies1.add(replies.get(0));
				replies1.add(replies.get(1));
				comment.setReplies(replies1);
			} else {
				comment.setReplies(replies);
			}

			comment.setReplyCount(replies.size());
		}
		bundle.putSerializable("comment", comment);
		intent.putExtras(bundle);
		setResult(resultCode, intent);

		super.finish();
	}

	@Override
	protected void initHandler() {
		handler = new CommentsReplyHandler(this);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		TitleBarUtil.setTitle(titleBar,
				R.string.your_comments2);
		if (isOwner) {
			actionButton = TitleBarUtil
					.addRightButton(
							titleBar,
							R.string.to_delete);
		} else {
			actionButton = TitleBarUtil
					.addRightButton(
							titleBar,
							R.string.to_report);
		}
		// An admin role overrides the label to delete, even when the comment belongs to someone
		// else.
		if (role != null) {
			if (role.equals("admin")) {
				actionButton
						.setText(R.string.to_delete);
			}
		}
		actionButton.setOnClickListener(this);
		// The button is created hidden.
		actionButton.setVisibility(View.GONE);
		TitleBarUtil.setBackButton(titleBar);
	}

	@Override
	protected void initViews() {
		listView = (BaseListView) findViewById(R.id.list_reply_view);
		super.initViews();

		commentEdit = (EmojiconEditText) findViewById(R.id.forum_thread_detail_et_comment);
		commentLayout = (LinearLayout) findViewById(R.id.forum_thread_detail_ll_comment_layout);
		sendButton = (TextView) findViewById(R.id.forum_thread_detail_btn_sendComment);
		resizeLayout = (ResizeLayout) findViewById(R.id.comment_reply_rl_parent);
		initHeaderView();
		/****** 表情 *********/
		expressionButton = (ImageButton) findViewById(R.id.add_expression);
		expressionButton.setOnClickListener(this);
		expressionLayout = (RelativeLayout) findViewById(R.id.expression_re);
		expressionLayout.setVisibility(View.GONE);
		expressionFlow = (ViewFlow) findViewById(R.id.expression_viewflow);
		expressionIndicator = (CircleFlowIndicator) findViewById(R.id.expression_circleflowindicator);
		expressionAdapter = new EmojiconAdapter(context,
				ImageUtil.getExpressionList(this), 3, commentEdit);
		expressionFlow.setAdapter(expressionAdapter);
		// The side buffer equals the number of emoji pages, so every page is kept built.
		expressionFlow.setmSideBuffer(expressionAdapter.getCount()); // 实际图片张数
		expressionFlow.setFlowIndicator(expressionIndicator);
		/****** end *********/

	}

	protected void initHeaderView() {
		View headerView = getLayoutInflater().inflate(
				R.layout.subreview_header, null);
		headLayout = (LinearLayout) headerView
				.findViewById(R.id.subcomment_linearlayout_head_id);
		avatarView = (ImageView) headerView
				.findViewById(R.id.comment_list_item_iv_avatar);
		usernameView = (EmojiconTextView) headerView
				.findViewById(R.id.comment_list_item_tv_username);
		praiseView = (TextView) headerView.findViewById(R.id.praise);
		praiseView.setOnClickListener(this);
		timeView = (TextView) headerView
				.findViewById(R.id.comment_list_item_tv_time);
		contentView = (EmojiconTextView) headerView
				.findViewById(R.id.comment_list_item_tv_content);
		// Passing false makes the header unselectable, so tapping it is not reported as a list
		// item click; headLayout gets its own listener in bindData.
		listView.addHeaderView(headerView, null, false);
	}

	/**
	 * The adapter receives the forum post's member id and the commenter's id. Pull-to-load-more is
	 * disabled and no empty toast is shown, so the replies come from a single startLoad through
	 * ReplyListLoader.
	 */
	private void setupListView() {
		ReplyListLoader loader = new ReplyListLoader(this);
		adapter = new SubReviewAdapter(this, forumMemberId,
				comment.getMemberId(), true);
		listView.setup(loader, adapter);
		listView.setItemListener(new ReplyItemClickListener(this));
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.startLoad();
	}

	@Override
	protected void bindData() {
		praiseView.setSelected(comment.isPraised());
		resizeLayout.setOnResizeListener(new KeyboardResizeListener(this));
		// Only the post owner gets the owner badge, drawn to the right of the name and scaled to
		// the text height by getScaledDrawable.
		if (!comment.isPostOwner()) {
			usernameView.setCompoundDrawables(null, null, null, null);
		} else {
			usernameView
					.setCompoundDrawables(
							null,
							null,
							getScaledDrawable(
									context,
									R.drawable.is_owner),
							null);
		}
		usernameView.setText(comment.getUserName());
		// A user name that looks like a phone number is masked for other viewers. The commenter
		// sees their own name unmasked.
		if (DataCheckUtil.isPhoneNumber(comment.getUserName())) {
			if (comment.getMemberId() != UserData.getMemberId(context)) {
				usernameView.setText(TextFormatUtil.maskPhoneNumber(
						comment.getUserName()));
			} else {
				usernameView.setText(comment.getUserName());
			}
		}else{
			usernameView.setText(comment.getUserName());
		}
		praiseView.setText(comment.getPraiseCount() + "");
		timeView.setText(comment.getCreateTime());
		contentView.setText(comment.getContent());

		// The avatar is loaded only for a non-empty URL; otherwise the layout's default image
		// stays.
		if(comment.getAvatar()!=null && !comment.getAvatar().equals("")){
			imageLoader.displayImage(comment.getAvatar(),new ImageViewAware(
					avatarView, false), displayOptions);
		}
		setupListView();
		sendButton.setOnClickListener(new ReplyCommitClickListener(this));
		headLayout.setOnClickListener(new ReplyActionClickListener(this));
	}

	final void showKeyboardDelayed() {
		// new Handler() binds to the calling thread's looper, so ReplyStateRunnable runs there
		// after one second.
		new Handler().postDelayed(new ReplyStateRunnable(this),
				1000);
	}

	/**
	 * Scales a drawable to the medium text height while keeping its aspect ratio. Example: a text
	 * size of 30px and a 60x40 drawable give a scale of 0.75, so the bounds are 45 by 30. If the
	 * scaled width truncates to 0, as with a 600x10 drawable (scale 3, width 1800) it would not,
	 * but with a 1x100 drawable (scale 0.3, width 0.3 giving 0) it does, the intrinsic width is
	 * used instead.
	 */
	public static Drawable getScaledDrawable(Context context, int drawableId) {
		int textSizeInPx = (int) context.getResources().getDimension(
				R.dimen.textSizeMedium_lou);
		Drawable d = context.getResources().getDrawable(drawableId);
		int height = textSizeInPx;
		float scale = (float) textSizeInPx / d.getIntrinsicHeight();
		int width = (int) (scale * d.getIntrinsicWidth());
		if (width == 0) {
			width = d.getIntrinsicWidth();
		}
		d.setBounds(0, 0, width, height);
		return d;
	}

	private void showKeyboardIfEnabled() {
		if (showKeyboardOnReply) {
			showInput();
		}
	}

	public void replyToComment() {
		// A logged-in user replying to their own comment gets no effect at all; the hint and
		// target change only for other members.
		if (config.getUserId() > 0) {
			if (comment.getMemberId() != config.getUserId()) {
				showKeyboardIfEnabled();
				commentEdit.setHint("回复@" + comment.getUserName()
						+ ":");
				// Clears any draft, so switching targets discards text that has not been sent.
				commentEdit.setText("");
				replyToId = comment.getMemberId();
				replyToName = comment.getUserName();
			}
		} else {
			if (!firstReplyAttempt) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				firstReplyAttempt = false;
			}
		}
	}

	/**
	 * Same rules as replyToComment, but the target is the tapped reply's author.
	 */
	public void replyToReply(ReplyEntity reply) {
		if (config.getUserId() > 0) {
			if (reply.getMemberId() != config.getUserId()) {
				showKeyboardIfEnabled();
				commentEdit.setHint("回复@" + reply.getUserName()
						+ ":");
				commentEdit.setText("");
				replyToId = reply.getMemberId();
				replyToName = reply.getUserName();
			}
		} else {
			if (!firstReplyAttempt) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				firstReplyAttempt = false;
			}
		}
	}

	final void sendReply() {

		String text = commentEdit.getText().toString();
		text = commentEdit.getText().toString();
		// length() counts UTF-16 units, so an emoji from the picker may count as two of the five
		// required characters.
		if (text.length() < 5) {
			ToastUtil.show(
					context,
					R.string.comment_reply_no5);
		} else {
			// The reply is built locally with the viewer's id and name and the current time, and
			// kept in newReply while AddSubReviewTask2 submits it.
			newReply = new ReplyEntity();
			newReply.setMemberId(config.getUserId());
			newReply.setUserName(UserData.getUserName(context));
			newReply.setReplyToId(replyToId);
			newReply.setContent(text);
			newReply.setCreateTime(TimeUtil.getCurrentTime());
			newReply.setReplyToName(replyToName);
			new AddSubReviewTask2(context, comment,
					newReply, handler).execute(AsyncTaskType.SUBMIT, new Void[] {});
			// The input is cleared as soon as the task starts, whatever the outcome of the submit.
			commentEdit.setText("");
		}
	}

	final void showInput() {
		commentLayout.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
		// A flag of 1 is InputMethodManager.SHOW_IMPLICIT.
		inputMethodManager.showSoftInput(commentEdit, 1);
	}

	final void hideInput() {
		commentLayout.setVisibility(View.GONE);
		commentEdit.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(
				commentEdit.getWindowToken(), 0);
	}

	/**
	 * Walks the whole view tree. Every view except EditTexts, containers included, gets
	 * ReplyTouchListener, so the text boxes keep their own touch handling.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new ReplyTouchListener(this));
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}

	}

	/****** 表情 *********/
	/**
	 * 设置表情图标是否可见
	 * @param visibility
	 */
	void setExpressionVisible(boolean visibility) {
		// The button icon is resolved from theme attributes: it shows the keyboard icon while the
		// emoji panel is open and the emoji icon otherwise. Opening the panel also makes the
		// comment bar visible.
		if (visibility) {
			expressionLayout.setVisibility(View.VISIBLE);
			getTheme().resolveAttribute(R.attr.chat_keyboard, typedValue, true);
			expressionButton.setImageResource(typedValue.resourceId);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			expressionLayout.setVisibility(View.GONE);
			getTheme().resolveAttribute(R.attr.chat_expression, typedValue,
					true);
			expressionButton.setImageResource(typedValue.resourceId);
		}
	}

	/****** end *********/

	/****** 表情 *********/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_expression:
			// Opening the panel hides the keyboard first and then waits 100 ms before
			// ReplyLoadingRunnable runs. Closing hides the panel at once and runs
			// ReplyHideLoadingRunnable after the same delay.
			if (expressionLayout.getVisibility() == View.GONE) {
				hideInput();
				handler.postDelayed(new ReplyLoadingRunnable(this),100);

			} else {
				setExpressionVisible(false);
				handler.postDelayed(new ReplyHideLoadingRunnable(this),
						100);
			}
			break;
		case R.id.praise:
			if (checkLogin()) {
				// The bounce animation plays right away. The task is chosen from the current
				// praised state, so a tap toggles between like and unlike, and the outcome comes
				// back through the handler.
				ScaleAnimation animation = createBounceAnimation(praiseView);
				praiseView.startAnimation(animation);
				if (!comment.isPraised()) {
					new LikeReviewTask(context,
							comment.getForumPostId(),
							comment.getCommentId(), handler).execute(
							AsyncTaskType.SUBMIT, new Void[] {});
				} else {
					new DeleteLikeReviewTask(context,
							comment.getForumPostId(),
							comment.getCommentId(), handler).execute(
							AsyncTaskType.SUBMIT, new Void[] {});
				}
			}
			break;

		case R.id.title_btn_right2:
			// The if-else below is the whole body of this check. Admins get the comment popup in
			// mode 1 at the bottom centre; everyone else gets the confirmation dialog.
			if (checkLogin())
				if (role != null) {
					if (role.equals("admin")) {
						ReportPopup.showCommentPopupWithMode(
								context, forumPost, comment, handler,1)
								.showAtLocation(
										((Activity) context).getWindow().getDecorView(),
										Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
					} else {
						showActionDialog();
					}
				} else {
					showActionDialog();
				}
			break;
		}
	}

	private void showActionDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(
				context);
		// The message follows ownership. The confirm button hands the action to
		// ReplySubmitListener.
		if (isOwner) {
			builder.setMessage(R.string.delete_comments);
		} else {
			builder.setMessage(
					R.string.preport_comments);
		}
		builder.setNegativeButton(
				R.string.user_register_dialog_btn_cancel, new CancelDialogListener(this));
		builder.setPositiveButton(
				R.string.user_register_dialog_btn_sure,
				new ReplySubmitListener(this));

		MyDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open emoji panel first; only a second press leaves the screen.
		if (expressionLayout.getVisibility() == View.VISIBLE) {
			expressionLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

}
