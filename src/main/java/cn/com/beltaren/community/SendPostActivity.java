/*
 * Collects a title, content and an anonymous flag, then sends them on a background thread while a
 * loading dialog is up. onCreate wires things in a fixed order: data, views, the title bar with
 * its send button, then the handler. The send button stays unclickable until both fields hold more
 * than whitespace, and every text change re-checks this. The worker calls buildPostJson for the
 * request body and passes its outcome to the main thread through handleResult. An emoji panel
 * under the editor takes turns with the soft keyboard.
 */
package cn.com.beltaren.community;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.viewflow.CircleFlowIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.thread.BackgroundExecutor;

import com.garberia.util.emojicon.EmojiconEditText;
import com.garberia.util.emojicon.emotionicon.EmotionAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for writing a thread in any forum other than 1 and 2 (those use SendPostMainActivity).
 * PostListActivity starts it for request code 2 with the ForumEntity under "dto"; on success the
 * new post goes back with result code 3 (SendPostSuccessRunnable).
 */
public class SendPostActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	EmojiconEditText titleEdit, contentEdit;
	private Button postButton;
	private CheckBox anonymousBox;
	private InputMethodManager inputMethodManager;
	private TypedValue typedValue;

	private ForumEntity forum;

	PostEntity postEntity;

	/** Id of the thread the server made for the post; 0 until it answers. */
	int threadId = 0;

	boolean isAnonymous = false;

	/****** 表情 *********/
	private RelativeLayout expressionLayout;
	private ViewFlow expressionFlow;
	private CircleFlowIndicator expressionIndicator;
	EmotionAdapter expressionAdapter;
	private ImageButton expressionButton;
	/****** end *********/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_post);
		// The keyboard stays closed when the screen opens and appears only when a field is tapped.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initData();
		// initViews must run before initTitleBar, because the updateSubmitButton call there reads
		// both edit fields, which are null until initViews runs.
		initViews();
		initTitleBar();
		initHandler();
	}

	@Override
	protected void initData() {
		super.initData();
		// One TypedValue is reused by every theme lookup in this class rather than made anew each
		// time.
		typedValue = new TypedValue();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// This is null when the screen is started without the extra. buildPostJson then sends
		// forum id 0, and the title bar keeps its default text.
		forum = (ForumEntity) getIntent().getSerializableExtra("dto");
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		StatusBarUtil.initTitle(titleView);
		if (forum != null && forum.getTitle() != null) {
			StatusBarUtil.setTitleText(titleView, forum.getTitle());
		}
		postButton = StatusBarUtil.addRightButton(this, R.string.post_to_send);
		postButton.setOnClickListener(this);
		// With both fields still empty, this turns the button off and greys it. It comes on with
		// the first edit that leaves both fields filled.
		updateSubmitButton(true);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleEdit = (EmojiconEditText) findViewById(R.id.et_send_post_title);
		contentEdit = (EmojiconEditText) findViewById(R.id.et_send_post_content);
		anonymousBox = (CheckBox) findViewById(R.id.cb_send_post_anonymous);
		titleEdit.addTextChangedListener(this);
		contentEdit.addTextChangedListener(this);
		// The emoji panel writes into whichever field has the focus.
		titleEdit.setOnFocusChangeListener(new TitleFocusListener(this));
		contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));

		/****** 表情 *********/
		expressionButton = (ImageButton) findViewById(R.id.add_expression);
		expressionButton.setOnClickListener(this);
		expressionLayout = (RelativeLayout) findViewById(R.id.expression_re);
		expressionLayout.setVisibility(View.GONE);
		expressionFlow = (ViewFlow) findViewById(R.id.expression_viewflow);
		expressionIndicator = (CircleFlowIndicator) findViewById(R.id.expression_circleflowindicator);
		// The adapter starts out bound to contentEdit.
		expressionAdapter = new EmotionAdapter(context,
				ImageUtil.getEmotionItemSize(this), 3, contentEdit);
		expressionFlow.setAdapter(expressionAdapter);
		expressionFlow.setmSideBuffer(expressionAdapter.getCount());
		expressionFlow.setFlowIndicator(expressionIndicator);
		/****** end *********/
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new SendPostHandler(this);
	}

	@Override
	public void onClick(View v) {
		// The send button comes from StatusBarUtil and is matched by reference rather than by id,
		// so it is tested before the id switch.
		if (v == postButton) {
			submitPost();
			return;
		}
		switch (v.getId()) {
		case R.id.add_expression:
			// As in CommentsReplyActivity: the keyboard goes first and the panel follows 100 ms
			// later (and the other way round), so the two do not fight over the layout.
			if (expressionLayout.getVisibility() == View.GONE) {
				hideInput();
				handler.postDelayed(new ShowLoadingRunnable(this), 100);
			} else {
				showLoading(false);
				handler.postDelayed(new DismissLoadingRunnable(this), 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// An open emoji panel is closed first.
		if (expressionLayout.getVisibility() == View.VISIBLE) {
			showLoading(false);
		} else {
			transitionType = 2;
			finish();
		}
	}

	/** Shows (true) or hides the emoji panel; the button icon follows the theme attribute. */
	final void showLoading(boolean visible) {
		if (visible) {
			expressionLayout.setVisibility(View.VISIBLE);
			getTheme().resolveAttribute(R.attr.chat_keyboard, typedValue, true);
		} else {
			expressionLayout.setVisibility(View.GONE);
			getTheme().resolveAttribute(R.attr.chat_expression, typedValue, true);
		}
		expressionButton.setImageResource(typedValue.resourceId);
	}

	/** Opens the keyboard on the field the emoji panel writes into. */
	final void showInput() {
		EditText edit = expressionAdapter.getEditText();
		edit.requestFocus();
		inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideInput() {
		// Uses the decor view's window token, so the keyboard closes whichever field has the
		// focus.
		inputMethodManager.hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(), 0);
	}

	private boolean checkPostReady() {
		// Whitespace alone does not count. A title of three spaces trims to length 0 and keeps the
		// button off.
		return titleEdit.getText().toString().trim().length() > 0
				&& contentEdit.getText().toString().trim().length() > 0;
	}

	/** true: clickable when title and content are filled in; false: always off (while sending). */
	final void updateSubmitButton(boolean enabled) {
		// Both branches resolve a theme attribute to a colour resource, so the button's colours
		// follow the active theme.
		if (enabled && checkPostReady()) {
			postButton.setClickable(true);
			getTheme().resolveAttribute(R.attr.title_tv_comm_black2, typedValue, true);
			postButton.setTextColor(getResources().getColor(typedValue.resourceId));
		} else {
			postButton.setClickable(false);
			getTheme().resolveAttribute(R.attr.common_text_gray6, typedValue, true);
			postButton.setTextColor(getResources().getColor(typedValue.resourceId));
		}
	}

	private void submitPost() {
		// Returns silently when either field is blank, so neither the dialog nor the thread
		// starts.
		if (!checkPostReady()) {
			return;
		}
		// Read here on the main thread, so the worker uses the value as it stood at the moment of
		// sending.
		isAnonymous = anonymousBox.isChecked();
		// Turned off before the thread starts, so a second tap during the send cannot start
		// another thread.
		updateSubmitButton(false);
		hideInput();
		DialogUtil2.showLoadingWithText(context, R.string.dialog_post_main);
		BackgroundExecutor.startThread(new SendPostRunnable(this));
	}

	/**
	 * Builds the AddThread body and fills postEntity (set by SendPostRunnable beforehand) with the
	 * same values for showing the post at once in the list.
	 */
	final String buildPostJson() {
		int forumId = forum != null ? forum.getId() : 0;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.APP_ID);
		params.put("client_key", config.getClientKey());
		params.put("forum_id", forumId);
		params.put("member_id", config.getUserId());
		// The title is sent trimmed, while the content keeps its spaces and line breaks: a title
		// of "  Hi  " goes out as "Hi".
		params.put("title", titleEdit.getText().toString().trim());
		params.put("content", contentEdit.getText().toString());
		// A Boolean, so the JSON holds true or false rather than a number.
		params.put("is_anonymity", isAnonymous);

		postEntity.setForumId(forumId);
		if (forum != null) {
			postEntity.setForumName(forum.getTitle());
		}
		postEntity.setMemberId(config.getUserId());
		postEntity.setNickName(UserData.getUserName(context));
		postEntity.setTitle(titleEdit.getText().toString().trim());
		postEntity.setContent(contentEdit.getText().toString());
		postEntity.setCreateTime(TimeUtil.getCurrentTime());
		postEntity.setAnonymous(isAnonymous);
		// The map becomes JSON object text. Keys come out in HashMap order, not in the order they
		// were put.
		return new JSONObject(params).toString();
	}

	/**
	 * Called from the sending thread; the result code and message go to the handler.
	 */
	final void handleResult(int what, Object obj) {
		// obtainMessage takes a pooled Message, and sendMessage queues it to the thread the
		// handler was made on. Because initHandler runs on the main thread, the handler can touch
		// views.
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit of either field, so the button follows the contents keystroke by
		// keystroke.
		updateSubmitButton(true);
	}
}
