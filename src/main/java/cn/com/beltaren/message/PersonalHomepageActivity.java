/*
 * Shows a user's profile as a list of that user's posts under a collapsing header. The user
 * arrives as a UserInfo2 in the "dto" extra and is bound to the header straight away.
 * LoadUserInfoTask and LoadPrivateMessageTask then report back through PersonalHomepageHandler. A
 * transparent fake header holds the header's space in the list. PersonalHomepageScrollListener
 * uses getScrollY, clamp and updateHeaderTransition to slide the name, avatar and description
 * toward the fixed title bar as the list scrolls. The private-message entry is hidden when the
 * profile is the logged-in user's own.
 */
package cn.com.beltaren.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.HomepageAdapter;
import cn.com.beltaren.message.model.UserLabel;
import cn.com.beltaren.message.task.LoadPrivateMessageTask;
import cn.com.beltaren.message.task.LoadUserInfoTask;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.xlist.XListViewFooter;

/**
 * 用户的个人主页
 */
public class PersonalHomepageActivity extends
		JsonBaseActivity  implements
		View.OnClickListener {

	UserInfo2 userInfo;
	/**
	 * Stays -1 if no user is passed in. Both load tasks are sent this id.
	 */
	int userId = -1;
	Context context;

	// 页码
	int pageIndex = 1;
	ListView listView;
	Handler handler;
	// 封装后的列表适配器类
	HomepageAdapter adapter;
	/** 加载更多Item */
	XListViewFooter footer = null;
	/** 是否还有更多 */
	boolean hasMore = true;
	/** 是否正在加载 */
	boolean isLoading = false;

	/** 用户头像 */
	private OvalHollowImageView avatarView;

	/** 固定的titlebar */
	RelativeLayout titleBarLayout;
	/** 临时的header */
	private View fakeHeader;// 占据listview位置，透明
	/** 固定titlebar中的标题 */
	TextView titleView;

	/** 用户资料头部 */
	RelativeLayout headerLayout;
	/** 用户资料的描述 */
	private TextView headerDesc;
	/** 全部帖子标题 */
	TextView allThreadsView;
	/** 用户资料移动过来的文字 */
	TextView headerTitle;

	// 尺寸
	/** titlebar高度减去header高度 */
	int titleOffset = 0;

	AccelerateDecelerateInterpolator interpolator;
	/** 用户资料标题坐标 */
	private RectF headerRect;
	/** 固定的titlebar坐标 */
	private RectF titleRect;
	private View privateLetterLine;
	private LinearLayout privateLetterLayout;
	// 加载动画
	private LinearLayout bufferLayout;
	private ProgressBar loadingBar;
	// 加载错误
	private View errorView;
	private TextView errorText;

	
	/**
	 * 滚动辅助变量
	 */
	int headerOffset;
	/**
	 * Holders for scroll calculations; nothing in this class writes them.
	 */
	int scrollOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home);
		// 首先处理沉浸式
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		initFields();
		initViews();
		initHandler();
		loadData();

	}

	/**
	 * 所有的变量
	 */
	@Override
	protected void initFields() {
		super.initFields();
		context = this;
		// The user comes from the "dto" extra and the id from that object, so the profile screen
		// needs that extra to be a UserInfo2.
		if (this.getIntent() != null) {
			userInfo = (UserInfo2) this
					.getIntent().getExtras()
					.getSerializable("dto");
			userId = userInfo.getUserId();
		}
		interpolator = new AccelerateDecelerateInterpolator();
		headerRect = new RectF();
		titleRect = new RectF();

		// 头部滚动高度
		titleOffset = getResources().getDimensionPixelSize(
				R.dimen.titlebar_height);
		// Ends as titlebar_height minus header_height. For example, a 48px title bar and a 200px
		// header give -152, the header's travel before only the title bar is left.
		titleOffset = -getResources().getDimensionPixelSize(
				R.dimen.header_height)
				+ titleOffset;
	}

	/**
	 * 设置加载状态<br>
	 * 
	 * @param state
	 *            0为加载中，1为加载错误
	 * @param error
	 *            错误信息
	 */
	void showState(int state, String error) {
		// Every state view is hidden first so only one state shows. Any state other than 0 or 1
		// leaves all of them hidden.
		bufferLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);

		switch (state) {
		case 0:
			bufferLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			break;
		case 1:
			bufferLayout.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(error);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		// 加载动画
		bufferLayout = (LinearLayout) findViewById(R.id.buffer);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		// 加载错误
		errorView = findViewById(R.id.owls_cry);
		errorText = (TextView) findViewById(R.id.error_describe);

		// 相对布局
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		titleBarLayout = (RelativeLayout) findViewById(R.id.titlebar);

		listView = (ListView) findViewById(R.id.listview);

		headerTitle = (TextView) findViewById(R.id.headertitle);// Header中心的关键字
		titleView = (TextView) findViewById(R.id.title);// Titlebar关键字
		avatarView = (OvalHollowImageView) findViewById(R.id.iv_avatar);
		headerDesc = (TextView) findViewById(R.id.headerdes);
		// 返回
		findViewById(R.id.title_ib_left).setOnClickListener(this);
		allThreadsView = (TextView) findViewById(R.id.all_threads);
		findViewById(R.id.private_letter_lin).setOnClickListener(this);
		privateLetterLine = findViewById(R.id.private_letter_line);
		privateLetterLayout = (LinearLayout) findViewById(R.id.private_letter_lin);
		// Viewing one's own profile hides both the private-message row and its divider.
		if(userInfo !=null && userInfo.getUserId() == UserData.getUserId(context)){
			privateLetterLine.setVisibility(View.GONE);
			privateLetterLayout.setVisibility(View.GONE);
		}

		// 列表项
		listView.setOnItemClickListener(new PersonalHomepageItemClickListener(this));
	}

	@Override
	protected void loadData() {
		// 5、初始化变换高度与透明度
		if (Build.VERSION.SDK_INT >= 11) {
			titleBarLayout.setAlpha(0);
			titleView.setAlpha(0);
		}

		// 6、添加headerView，并移动标题
		addHeader();
		// 7、监听列表的滚动
		setScrollListener();

		// 8、请求资料
		new LoadUserInfoTask(
				context, userId, handler)
				.executeOnExecutor(AsyncTaskType.LOAD_EXECUTOR);
		// Binds the profile from the intent right away, so the header is filled before
		// LoadUserInfoTask returns.
		bindUserInfo(userInfo);
		// 9、请求帖子
		new LoadPrivateMessageTask(
				context, userId, pageIndex, handler)
				.executeOnExecutor(AsyncTaskType.LOAD_EXECUTOR);
		// 加载中
		showState(0, null);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new PersonalHomepageHandler(
				this);
	}

	/** 绑定用户信息 */
	void bindUserInfo(UserInfo2 user) {
		// Label names are joined with no separator, and the text is reset on each pass until it
		// holds all of them. A non-null but empty list leaves headerDesc's visibility as it was.
		if (user.getLabels() != null) {
			String desc = "";
			for (UserLabel s : user.getLabels()) {
				desc += s.getName();
				headerDesc.setVisibility(View.VISIBLE);
				headerDesc.setText("" + desc);
			}
		} else {
			headerDesc.setVisibility(View.INVISIBLE);
		}
		imageLoader.loadImage(user.getCoverUrl(), new AvatarImageLoadListener(
				this));
		headerTitle.setText(user.getNickname());
		titleView.setText(user.getNickname());
		imageLoader.displayImage(user.getAvatarUrl(), new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(avatarView, false), displayOptions);
	}

	/**
	 * 添加头部
	 */
	private void addHeader() {
		// Header占据listview的内容，透明
		fakeHeader = getLayoutInflater().inflate(R.layout.fake_header,
				listView, false);
		// Added as a non-selectable header so the real header layout drawn behind the list is not
		// covered by the first row.
		listView.addHeaderView(fakeHeader, null, false);
		// The guard keeps a second loadData call from adding another footer, though another fake
		// header is still added.
		if (footer == null) {
			footer = new XListViewFooter(context);
			listView.addFooterView(footer);
		}
	}

	private void setScrollListener() {
		listView.setOnScrollListener(new PersonalHomepageScrollListener(this));
	}

	/**
	 * 获取列表的滚动距离
	 */
	final int getScrollY() {
		int offset = 0;
		// 滚动的View是listView，返回单个item
		View c = listView.getChildAt(0);
		if (c != null) {
			int position = listView.getFirstVisiblePosition();
			int itemY = c.getTop();
			// 第一个item从0计
			if (position >= 1)
				offset = fakeHeader.getHeight();

			offset = -itemY + (position * c.getHeight()) + offset;
		}
		return offset;
	}

	/**
	 * 将数值限制在min与max之间
	 */
	final float clamp(float value, float min, float max) {
		// For example, clamp(1.4, 0, 1) returns 1 and clamp(-0.2, 0, 1) returns 0.
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * 根据变换因子移动用户资料头部的标题、头像和描述
	 */
	void updateHeaderTransition(float transition) {
		RectF r1 = getViewRect(headerRect, headerTitle); // user title
		titleRect.set(titleBarLayout.getLeft(), titleBarLayout.getTop(),
				titleBarLayout.getRight(), this.getResources().getDimensionPixelSize(R.dimen.titlebar_height));
		// Half the sum of the edges is the center, so this is transition × (title bar center X −
		// header title center X).
		float translateX = transition * 0.5f
				* (titleRect.left + titleRect.right - r1.left - r1.right);// 动态变换X坐标
		float translateY = transition * 0.5f
				* (titleRect.top + titleRect.bottom - r1.top - r1.bottom);// 动态变换Y坐标

		// xy变化
		headerTitle.setTranslationX(translateX);
		// Subtracts the header layout's own vertical translation so the children end up at the
		// target position on screen.
		headerTitle.setTranslationY(translateY - headerLayout.getTranslationY());

		avatarView.setTranslationX(translateX);
		avatarView.setTranslationY(translateY - headerLayout.getTranslationY());

		headerDesc.setTranslationX(translateX);
		headerDesc.setTranslationY(translateY - headerLayout.getTranslationY());

	}

	/** 获取控件坐标 */
	private RectF getViewRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		return rect;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_ib_left:
			finish();
			break;
		// 私信
		case R.id.private_letter_lin:
			// Opens the chat screen only when checkLogin passes, and passes on the same UserInfo2
			// under "dto".
			if (checkLogin()) {
				Bundle data = new Bundle();
				data.putSerializable("dto", userInfo);
				Intent intent = new Intent(
						PersonalHomepageActivity.this,
						PrivateLetterActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
