/*
 * A one-to-one chat screen with the user given as a UserInfo2 in the "dto" extra. Messages load
 * into a BaseListViewLetter through PrivateLetterListLoader and PrivateLetterAdapter, and the list
 * is then scrolled to the bottom. Sending starts SendMessageTask and adds a local copy of the
 * message at once. An emoji panel and the soft keyboard take turns below the input field. The
 * title bar button opens a confirm dialog. On finish, the last message is returned with result
 * code 2 for the message list to refresh its row.
 */
package cn.com.beltaren.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.beltaren.R;
import cn.com.beltaren.message.adapter.PrivateLetterAdapter;
import cn.com.beltaren.message.model.PrivateMessage;
import cn.com.beltaren.message.task.SendMessageTask;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.omeview.viewflow.CircleFlowIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListViewLetter;
import cn.com.beltaren.util.toast.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garberia.util.emojicon.EmojiconEditText;
import com.garberia.util.emojicon.emotionicon.EmotionAdapter;

/**
 * 聊天界面
 */
public class PrivateLetterActivity extends JsonBaseActivity<PrivateMessage> {

	EmojiconEditText inputEdit;// 文本框
	/** 表情面板 */
	private RelativeLayout expressionLayout;
	/** 表情分页 */
	private ViewFlow expressionPager;
	/** 表情分页指示器 */
	private CircleFlowIndicator expressionIndicator;

	/** 表情按钮 */
	private ImageButton expressionButton;
	/**
	 * Nothing in this class writes it; the panel's real state is read from expressionLayout's
	 * visibility.
	 */
	boolean isShowingExpression = false;
	/** 表情图标适配器 */
	private EmotionAdapter emojiAdapter;

	/** 监听大小变化的根布局 */
	private ResizeLayout resizeLayout;
	private InputMethodManager inputMethodManager;
	private TypedValue typedValue;

	String draftText = "";
	/** 发送按钮 */
	Button sendButton;
	/** listView */
	BaseListViewLetter<PrivateMessage> messageList;
	/** 对方的id */
	int userId;
	/** 对方的资料 */
	UserInfo2 userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_letter);
		ActivityHelper.attach(this);
		initFields();
		initHandler();
		initViews();
		initTitleBar();
		loadData();
	}

	@Override
	protected void initFields() {
		super.initFields();
		// 表情面板
		typedValue = new TypedValue();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// userId and the title text come from this extra, so the screen needs a UserInfo2 passed
		// as "dto".
		if (this.getIntent() != null) {
			userInfo = (UserInfo2) this
					.getIntent().getExtras()
					.getSerializable("dto");
			userId = userInfo.getUserId();
		}

		// 获取资源文件中的默认头像
		TypedValue outValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.head_portrait, outValue,
				true);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(outValue.resourceId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void finish() {
		// Only a non-empty conversation returns a result; otherwise the caller gets no result code
		// 2 and its row is left unchanged.
		if (adapter != null && adapter.getCount() > 0) {
			PrivateMessage m = adapter.getItem(adapter.getCount() - 1);
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putSerializable("", m);
			intent.putExtras(data);
			setResult(2, intent);
		}
		super.finish();
	}

	@Override
	protected void initHandler() {
		// The handler is created before initViews and loadData, which pass it to the list.
		messageHandler = new PrivateLetterHandler(this);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// 标题栏
		StatusBarUtil.setTitleText(activity, userInfo.getNickname());
		StatusBarUtil.showBackButton(activity);
		Button shield = StatusBarUtil.showRightButton(this,
				R.string.shield);
		shield.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		inputEdit = (EmojiconEditText) this.findViewById(R.id.comment);
		expressionButton = (ImageButton) findViewById(R.id.add_expression);
		expressionButton.setOnClickListener(this);
		expressionLayout = (RelativeLayout) this
				.findViewById(R.id.expression_re);
		expressionLayout.setVisibility(View.GONE);
		expressionPager = (ViewFlow) findViewById(R.id.expression_viewflow);
		expressionIndicator = (CircleFlowIndicator) findViewById(R.id.expression_circleflowindicator);
		emojiAdapter = new EmotionAdapter(context, ImageUtil.getEmojiList(this), 3, inputEdit);
		expressionPager.setAdapter(emojiAdapter);
		// The side buffer is set to the full page count, so every emoji page is kept built.
		expressionPager.setmSideBuffer(emojiAdapter.getCount());
		expressionPager.setFlowIndicator(expressionIndicator);

		sendButton = (Button) this.findViewById(R.id.chat_send);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		sendButton.setOnClickListener(this);

		messageList = (BaseListViewLetter<PrivateMessage>) this
				.findViewById(R.id.listview);
		super.initViews();
		// 隐藏空列表界面
		emptyErrorLayout.setVisibility(View.GONE);

		// 监听大小变化
		resizeLayout = (ResizeLayout) findViewById(R.id.resizelayout_parent);
		// Layout size changes, such as the keyboard opening or closing, are sent to
		// PrivateLetterResizeListener.
		resizeLayout.setOnResizeListener(new PrivateLetterResizeListener(this));
	}

	/** 显示输入法 */
	final void showKeyboard() {
		inputEdit.requestFocus();
		inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 隐藏输入法 */
	private void hideKeyboard() {
		inputEdit.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
				0);
	}

	/** 显示、或隐藏表情面板 */
	final void switchExpressionPanel(boolean showEmojiExpression) {
		// The button shows the keyboard icon while the panel is open and the emoji icon while it
		// is closed. Both come from theme attributes.
		if (showEmojiExpression) {
			expressionLayout.setVisibility(View.VISIBLE);
			getTheme().resolveAttribute(R.attr.chat_keyboard, typedValue,
					true);
			expressionButton.setImageResource(typedValue.resourceId);
		} else {
			expressionLayout.setVisibility(View.GONE);
			getTheme().resolveAttribute(R.attr.chat_expression,
					typedValue, true);
			expressionButton.setImageResource(typedValue.resourceId);
		}
	}

	@Override
	public void onBackPressed() {
		// With the panel open, the first back press only closes it; a later press leaves the
		// screen.
		if (expressionLayout.getVisibility() == View.VISIBLE) {
			expressionLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void loadData() {
		super.loadData();

		PrivateLetterListLoader ll = new PrivateLetterListLoader(this);
		adapter = new PrivateLetterAdapter(this,
				userInfo, displayOptions, imageLoader);

		// The handler is attached after init with this loader and adapter.
		messageList.init(ll, adapter);
		messageList.setItemListener(new PrivateLetterItemListener(this));
		messageList.setHandler(messageHandler);
		messageList.setToastIfEmpty(false);
		messageList.setPullLoadEnable(false);
		messageList.load();

		// 滚到底部
		messageList.setSelection(messageList.getBottom());
		messageList.post(new ScrollToBottomRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 表情
		case R.id.add_expression:
			// Panel closed: the keyboard is hidden now and the next step runs 100 ms later through
			// the handler. Panel open: the panel is closed now and the follow-up is posted the
			// same way.
			if (expressionLayout.getVisibility() == View.GONE) {
				// 先隐藏输入法
				hideKeyboard();
				messageHandler.postDelayed(
						new ShowLoadingRunnable(this),
						100);
			} else
			{
				// 先隐藏表情面板
				switchExpressionPanel(false);
				messageHandler.postDelayed(
						new HideLoadingRunnable(this),
						100);
			}
			break;
		case R.id.chat_send:
			// Only non-empty text is sent; an empty field shows a toast instead.
			if (inputEdit.getText().toString().length() > 0) {
				new SendMessageTask(context,
						inputEdit.getText().toString(), userInfo.getUserId(), messageHandler)
						.executeOnExecutor(AsyncTaskType.SEND_EXECUTOR);

				// The local copy uses the current time, the logged-in user as sender and the chat
				// partner as receiver. It is added before the task reports back, and the field is
				// then cleared.
				PrivateMessage m = new PrivateMessage();
				m.setContent(inputEdit.getText()
						.toString());
				m.setTime(TimeUtil.getTimeString(null));
				m.setSenderId(UserData
						.getUserId(context));
				m.setReceiverId(userInfo.getUserId());
				adapter.addItem(m);

				inputEdit.setText("");
			} else {
				// 内容为空
				ToastUtil.show(context, "");
			}
			break;
		case R.id.title_btn_right2:
			showShieldDialog(context, context
					.getString(R.string.shield_title));
			break;

		default:
			break;
		}
	}

	/**
	 * 黑名单提示框<br>
	 * 
	 * @param context
	 * @param s
	 *            显示文本
	 */
	private void showShieldDialog(final Context context, final String s) {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setMessage(s);

		// Confirm goes to ClearMessagesListener and cancel to DialogDismissListener; each gets
		// this activity.
		builder.setPositiveButton(context.getString(R.string.btn_ok),
				new ClearMessagesListener(this, context));
		builder.setNegativeButton(context.getString(R.string.btn_cancel),
				new DialogDismissListener(this));

		builder.create().show();
	}

}
