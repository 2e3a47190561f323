/*
 * Shows the user's message list in a BaseListView, which loads through MessageListLoader and
 * displays through MessageListAdapter. The adapter receives the title bar's ignore button, which
 * starts hidden. Tapping that button starts LoadMessageListTask and clears unread state in the
 * local list. When a chat screen returns result code 2 with its last message, the matching
 * conversation row gets that text and time, its unread count is set to zero, and the row is
 * updated in place or moved to position 3.
 */
package cn.com.beltaren.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.MessageListAdapter;
import cn.com.beltaren.message.model.Message2;
import cn.com.beltaren.message.model.PrivateMessage;
import cn.com.beltaren.message.task.LoadMessageListTask;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 消息列表
 */
public class MessageActivity extends JsonBaseActivity<Message2> {

	boolean isLoading = false;
	MessageListAdapter adapter;
	Button ignoreButton;
	String searchText = "";
	/**
	 * Compared with each message's sender id in onActivityResult to find the conversation to
	 * update.
	 */
	int targetId = 0;// 用于清除未读消息数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		initFields();
		initHandler();
		initViews();
		initTitleBar();
		loadData();
	}

	@Override
	protected void initFields() {
		com.umeng.analytics.MobclickAgent.onEvent(context, "FOURM_MSG");

		// 获取资源文件中的默认头像
		TypedValue outValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.head_portrait, outValue,
				true);
		// Placeholder avatar comes from the theme attribute head_portrait, so it follows the
		// current theme.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(outValue.resourceId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		// 标题栏
		StatusBarUtil.setTitle(activity, R.string.message_list);
		StatusBarUtil.showBackButton(activity);
		// 右侧按钮
		ignoreButton = StatusBarUtil.showRightButton(activity,
				R.string.ignore_message);
		ignoreButton.setVisibility(View.GONE);// 默认不显示该按钮
		ignoreButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		listView = (BaseListView) this.findViewById(R.id.listview);
		super.initViews();

		searchText = "";
	}

	@Override
	protected void loadData() {
		super.loadData();

		// A new loader and adapter are made on every call, including the retry from the error
		// view, and the list is re-initialised with them.
		MessageListLoader ll = new MessageListLoader(
				this);
		adapter = new MessageListAdapter(
				this, displayOptions, imageLoader,
				ignoreButton);
		listView.init(ll, adapter);// 添加适配器
		listView.setItemListener(new MessageItemClickListener(this));// 添加item监听器
		listView.setToastIfEmpty(false);
		// Pull-to-load-more is off, so the list shows only what the first load returns.
		listView.setPullLoadEnable(false);// 没有更多items
		listView.load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_json_error:
			// Retry: shows the loading bar and hides the error image and texts, then reloads.
			emptyErrorLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			owlsCryView.setVisibility(View.GONE);
			errorDescribe.setVisibility(View.GONE);
			errorSubDescribe.setVisibility(View.GONE);
			// 加载列表
			loadData();
			break;
		case R.id.title_btn_right2:
			// 忽略所有消息
			new LoadMessageListTask(context, 0, null).executeOnExecutor(
					AsyncTaskType.UPDATE_EXECUTOR);
			// The ignore task has only been started, so the button is hidden and unread marks are
			// cleared locally without waiting for its result.
			if (adapter != null) {
				ignoreButton.setVisibility(View.GONE);// 隐藏按钮
				adapter.clearUnread(-1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 and the empty-string extra key match what PrivateLetterActivity.finish
		// sends back with the last message of the chat.
		if (resultCode == 2) {
			PrivateMessage msg = (PrivateMessage) data.getExtras()
					.getSerializable("");// 私信列表中的最后一条消息
			// 调整该条消息的适配器数据
			List<Message2> list = adapter.getList();
			int count = list.size();
			Message2 message = null;
			int position = 0;
			// Stops at the first message whose sender id equals targetId; if none matches, nothing
			// is changed.
			for (int i = 0; i < count; i++) {
				Message2 m = list.get(i);
				if (m.getSenderId() == targetId) {
					message = m;
					position = i;
					break;
				}
			}
			if (message != null) {
				// 刷新该条消息
				message.setTime(msg.getTime());// 时间
				message.setContent(msg.getContent());// 消息文本
				message.setUnreadCount(0);// 清除未读数
				// 刷新列表item
				if (position == 3) {
					// 刷新该条消息
					adapter.updateItem(message, position);
					ignoreButton.setVisibility(View.GONE);
				} else {
					ignoreButton.setVisibility(View.GONE);
					adapter.moveItem(message, position, 3);
				}
			}
		}
	}
}
