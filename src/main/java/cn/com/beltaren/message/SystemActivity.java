/*
 * Shows one of three system message lists, chosen by the "code" extra: 0 for notices, 1 for
 * comments, 2 for likes. Each kind has its own loader and adapter on one BaseListView, plus its
 * own empty-state texts. A reply bar with an emoji panel lets the user answer a message.
 * SystemActivityHandler sets replyTarget and opens the bar; sending checks the text and starts
 * AddSubReviewTask2, and message 6010 closes the bar again. onCreate order matters: messageType
 * must be read before views, title and data branch on it, and the handler must exist before it is
 * attached and handed to adapters.
 */
package cn.com.beltaren.message;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.task.AddSubReviewTask2;
import cn.com.beltaren.message.adapter.CommentAdapter;
import cn.com.beltaren.message.adapter.NoteAdapter;
import cn.com.beltaren.message.adapter.PraiseAdapter;
import cn.com.beltaren.message.model.LikeMessage;
import cn.com.beltaren.message.task.MessageStateTask;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.omeview.viewflow.CircleFlowIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import cn.com.beltaren.util.toast.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garberia.util.emojicon.EmojiconEditText;
import com.garberia.util.emojicon.emotionicon.EmotionIconAdapter;

/**
 * 系统消息列表界面
 */
public class SystemActivity extends JsonBaseActivity {
	/**
	 * The default of 1 never survives, because initOptions overwrites it with the "code" extra,
	 * which falls back to 0.
	 */
	private int messageType = 1;

	/**
	 * Must be set before showCommentInput or submitReply run, since both dereference it;
	 * SystemActivityHandler sets it from message 20151106.
	 */
	LikeMessage replyTarget;
	// 评论界面
	RelativeLayout commentLayout;
	EmojiconEditText inputEdit;

	private Button sendButton;

	private ImageButton expressionButton;
	private RelativeLayout expressionLayout;
	private ViewFlow expressionPager;
	private CircleFlowIndicator expressionIndicator;
	private EmotionIconAdapter emojiAdapter;

	private InputMethodManager inputMethodManager;

	private ResizeLayout resizeLayout;

	/**
	 * One TypedValue is reused for every theme lookup of the expression button icon.
	 */
	private TypedValue typedValue;

	/**
	 * Indexed by messageType to pick the screen title, so a code past the array's end throws in
	 * initListeners.
	 */
	private String[] messageNames;

	/**
	 * These fields hold the scroll correction state: SystemActivityHandler stores targetOffset
	 * first, then scrolls by the difference once currentOffset arrives.
	 */
	int targetOffset = 0;
	int currentOffset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);

		// initOptions must run first, because it sets messageType, which initViews, initListeners
		// and initData all branch on.
		initOptions();
		// The handler is created before ActivityHelper.attach and before initData, which hands it
		// to the adapters, so both receive the SystemActivityHandler rather than a null or base
		// handler.
		initHandler();
		ActivityHelper.attach(this, messageHandler);
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void initOptions() {
		super.initOptions();
		typedValue = new TypedValue();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		messageType = getIntent().getIntExtra("code", 0);

		// The task receives messageType + 1, so codes 0, 1 and 2 are sent as 1, 2 and 3.
		new MessageStateTask(context, messageType + 1, null).executeOnExecutor(
				AsyncTaskType.singleExecutor, new Void[0]);

		messageNames = getResources().getStringArray(R.array.message_name);

		reloadHint = "请轻触屏幕重新加载";

		// The theme's head_portrait attribute resolves to the placeholder drawable shown while
		// avatars load; loaded images are cached in memory and on disk.
		TypedValue avatarImage = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.head_portrait, avatarImage,
				true);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(avatarImage.resourceId).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel together with the reply bar; only a second press
		// leaves the screen.
		if (expressionLayout.getVisibility() == View.VISIBLE) {
			expressionLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		messageHandler = new SystemActivityHandler(this);
	}

	/**
	 * Hides the reply bar, clears focus, and closes the soft keyboard through the edit's window
	 * token.
	 */
	final void hideCommentInput() {
		commentLayout.setVisibility(View.GONE);
		inputEdit.clearFocus();
		// 输入法收起
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
				0);
	}

	final void showCommentInput() {
		commentLayout.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		// The hint names replyTarget, so it shows whom the reply goes to.
		inputEdit.setHint("回复@" + replyTarget.getUserName() + ":");
		inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		StatusBarUtil.setTitle(activity, messageNames[messageType]);
		StatusBarUtil.setupStatusBar(activity);
	}

	@Override
	protected void initViews() {

		inputEdit = (EmojiconEditText) findViewById(R.id.thread_detail_comment);
		expressionButton = (ImageButton) findViewById(R.id.add_expression);
		// The activity handles the expression button, and later the send button, in its own
		// onClick.
		expressionButton.setOnClickListener(this);

		expressionLayout = (RelativeLayout) findViewById(R.id.expression_re);
		expressionLayout.setVisibility(View.GONE);

		expressionPager = (ViewFlow) findViewById(R.id.expression_viewflow);
		expressionIndicator = (CircleFlowIndicator) findViewById(R.id.expression_circleflowindicator);
		emojiAdapter = new EmotionIconAdapter(context,
				ImageUtil.getScreenWidth(this), 3, inputEdit);
		expressionPager.setAdapter(emojiAdapter);
		// The side buffer matches the number of emoji pages.
		expressionPager.setmSideBuffer(emojiAdapter.getCount());
		expressionPager.setFlowIndicator(expressionIndicator);

		// All three known types find the same list id; any other code leaves listView unassigned
		// before super.initViews runs.
		switch (messageType) {
		case 0:
			listView = (BaseListView) findViewById(R.id.listview);
			break;
		case 1:
		case 2:
			listView = (BaseListView) findViewById(R.id.listview);
			break;
		default:
			break;
		}
		super.initViews();

		commentLayout = (RelativeLayout) findViewById(R.id.thread_comment_layout);
		sendButton = (Button) findViewById(R.id.thread_btn_sendComment);
		sendButton.setOnClickListener(this);

		resizeLayout = (ResizeLayout) findViewById(R.id.forum_thread_parent);
		resizeLayout.setOnResizeListener(new ResizeVisibilityListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
		// Each known type sets its empty-state title and detail, then builds its own list. Any
		// other code loads nothing.
		switch (messageType) {
		case 0:
			errorTitle = "您还没有收到通知哦";
			errorDetail = "先去圈子里互动下吧";
			setupNoticeList();
			break;
		case 1:
			errorTitle = "您还没有收到评论哦";
			errorDetail = "先去圈子里互动下吧";
			setupCommentList();
			break;
		case 2:
			errorTitle = "您还没有收到赞哦";
			errorDetail = "先去圈子里互动下吧";
			setupLikeList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_expression:
			// When the panel is hidden, the keyboard closes now and SendFirstMessageTask runs 100
			// ms later. Otherwise the panel closes now and SendSecondMessageTask runs 100 ms
			// later.
			if (expressionLayout.getVisibility() == View.GONE) {
				// 隐藏输入法,显示表情
				hideCommentInput();
				messageHandler.postDelayed(new SendFirstMessageTask(this), 100);
			} else {
				// 隐藏表情,显示输入法
				switchExpressionPanel(false);
				messageHandler.postDelayed(new SendSecondMessageTask(this), 100);
			}
			break;
		case R.id.thread_btn_sendComment:
			// Whitespace-only input is stopped here. submitReply then checks the untrimmed length.
			if (!inputEdit.getText().toString().trim().equals("")) {
				submitReply();
			} else {
				ToastUtil.show(context, "请您输入的内容");
			}
			break;

		case R.id.empty_json_error:
			// A tap on the error view puts the loading spinner back, hides the error texts and
			// image, and reruns initData.
			emptyErrorLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			errorDescribe.setVisibility(View.GONE);
			errorSubDescribe.setVisibility(View.GONE);
			owlsCryView.setVisibility(View.GONE);
			initData();
			break;

		default:
			break;
		}
	}

	void switchExpressionPanel(boolean showExpression) {
		if (showExpression) {
			Log.e("tkz", " expression_re.setVisibility(View.VISIBLE);");
			expressionLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
			// 键盘图标
			getTheme().resolveAttribute(R.attr.chat_keyboard, typedValue, true);
			expressionButton.setImageResource(typedValue.resourceId);
		} else {
			Log.e("tkz", " expression_re.setVisibility(View.GONE);");
			// Closing hides only the emoji panel; the reply bar stays visible so typing can
			// continue.
			expressionLayout.setVisibility(View.GONE);
			// 表情图标
			getTheme().resolveAttribute(R.attr.chat_expression, typedValue,
					true);
			expressionButton.setImageResource(typedValue.resourceId);
		}
	}

	private void submitReply() {

		inputEdit.getText().toString();
		String content = inputEdit.getText().toString();
		// Replies shorter than 5 UTF-16 characters are refused; for example, "abc" only shows the
		// comment_reply_no5 toast.
		if (content.length() < 5) {
			ToastUtil.show(context, R.string.comment_reply_no5);
		} else {
			ReplyEntity reply = new ReplyEntity();
			reply.setClientId(config.getClientId());
			reply.setUserId(UserData.getUserId(context));
			// The reply goes to replyTarget's member. The comment carries that message's review
			// and thread ids.
			reply.setReplyMemberId(replyTarget.getMemberId());
			reply.setContent(content);
			reply.setTime(TimeUtil.getCurrentTime());

			CommentEntity comment = new CommentEntity();
			// 回复id
			comment.setReviewId(replyTarget.getReviewId());
			// 帖子id
			comment.setThreadId(replyTarget.getThreadId());
			// 回复人id
			comment.setMemberId(replyTarget.getMemberId());

			// The task reports to messageHandler; SystemActivityHandler treats message 6010 as
			// success and clears the input.
			new AddSubReviewTask2(context, comment, reply, messageHandler)
					.executeOnExecutor(AsyncTaskType.singleExecutor, new Void[0]);
		}
	}

	/**
	 * Only the notice list gets an item click listener. All three lists turn off the empty-list
	 * toast and pull-to-load-more before loading starts.
	 */
	protected void setupNoticeList() {

		BbsNotificationLoader loader = new BbsNotificationLoader(this);
		adapter = new NoteAdapter(this, displayOptions, imageLoader);
		listView.setup(loader, adapter);
		listView.setItemListener(new NoteItemClickListener(this));
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.startLoad();
	}

	protected void setupCommentList() {
		ReviewMessageLoader loader = new ReviewMessageLoader(this);
		// This is the only adapter here that is handed messageHandler.
		adapter = new CommentAdapter(this, displayOptions, imageLoader,
				messageHandler);
		listView.setup(loader, adapter);
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.startLoad();
	}

	protected void setupLikeList() {
		MessageLoader loader = new MessageLoader(this);
		adapter = new PraiseAdapter(this, displayOptions, imageLoader);
		listView.setup(loader, adapter);
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.startLoad();
	}

}
