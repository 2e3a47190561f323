/*
 * Shows one forum's page: a list header with the forum's icon, title, description, join/exit
 * button and sticky posts, above a tabbed list of posts filled by a loader. The forum comes from
 * the intent, either as a serialized entity or as an id looked up in the static CommunityCache.
 * When the id has no cached entry, ForumInfoLoader is started with postListHandler, and
 * refreshForum renders the forum once it is present. loadPosts first shows any cached sticky and
 * regular posts for the chosen source, then starts the list's loader. Results from started screens
 * update, remove or insert rows in the adapter, and finish hands the forum back to the caller.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.HomepageAdapter;
import cn.com.beltaren.community.adapter.TopPostAdapter;
import cn.com.beltaren.community.request.PostSource;
import cn.com.beltaren.community.entity.CachedPostList;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.task.ExitForumTask;
import cn.com.beltaren.community.task.ForumInfoLoader;
import cn.com.beltaren.community.task.JoinForumTask;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.ListViewForScrollView;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostListActivity extends JsonBaseActivity<PostEntity> {
	/**
	 * Sticky posts shown in the header; loadPosts replaces it with the cached sticky list and it
	 * is shared with topPostAdapter.
	 */
	List<PostEntity> postList = new ArrayList<PostEntity>();
	TopPostAdapter topPostAdapter;
	ForumEntity forum;
	/**
	 * Never reassigned in this class, so finish always takes case 1 and returns the forum.
	 */
	private int resultType = 1;
	String nickName = "";
	/**
	 * onActivityResult inserts a newly written post only while this is 0.
	 */
	private int replyMode = 0;

	private int forumId = 0;

	private TextView titleView;
	private TextView describeView;
	private TextView joinExitButton;
	private OvalHollowImageView forumIcon;

	private TextView[] tabs;

	private ListViewForScrollView topPostsList;

	PostSource postSource;
	private View headerView;

	/**
	 * Only refreshForum sets it; while it is still 0, a tap on the error area retries
	 * refreshForum.
	 */
	private int loadState = 0; // 1：已有版块信息，已开始加载

	/**
	 * Static, so every PostListActivity in the process shares the forum info, sticky lists and
	 * post lists cached under the keys built in initData and loadPosts.
	 */
	static CommunityCache cache = new CommunityCache();
	PostListHandler postListHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		initData();
		initHandler();
		initTitleBar();
		initListView();
	}

	private TypedValue loadingPhotoValue;

	@Override
	protected void initData() {
		// The theme's loading placeholder is shown while images load, with both memory and disk
		// caching on.
		loadingPhotoValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.loading_photo_ome,
				loadingPhotoValue, true);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingPhotoValue.resourceId).cacheInMemory(true)
				.cacheOnDisk(true).build();
		Bundle bundle = getIntent().getExtras();
		forumId = bundle.getInt("id", -1);
		// A non-negative id means only the id was passed; forum stays null when the cache has no
		// entry, and refreshForum then fetches it.
		if (forumId >= 0) {
			forum = cache.getObject("bbs_foruminfo_"
					+ forumId, ForumEntity.class);
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("FOURM_ENTER", String.valueOf(forumId));
			MobclickAgent.onEvent(context, "FOURM_ENTER", hashmap);
		} else {
			// Otherwise the whole forum was passed, and it is cached so a later launch by id finds
			// it.
			forum = (ForumEntity) bundle.getSerializable("dto");
			cache.put("bbs_foruminfo_"
					+ forum.getId(), forum);
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("FOURM_ENTER", String.valueOf(forum.getId()));
			MobclickAgent.onEvent(context, "FOURM_ENTER", hashmap);
		}
	}

	@Override
	protected void initTitleBar() {// 标题及tab初始化
		super.initTitleBar();
		// Each tab sends clicks to onClick, where its view id picks the post source.
		tabs = StatusBarUtil.getTabs(activity);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		TypedValue fourumState = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.post_comm, fourumState,
				true);
		StatusBarUtil.setRightButton(activity, fourumState.resourceId)
				.setOnClickListener(this);
		StatusBarUtil.initBack(activity);
	}

	@Override
	protected void initListView() {
		listView = (BaseListView) findViewById(R.id.listview);
		// The main-layout loading/error block starts hidden; showState controls it later.
		findViewById(R.id.empty_json_error).setVisibility(View.GONE);

		emptyErrorLayout = (LinearLayout) findViewById(R.id.empty_json_error);

		initHeader();
	}

	protected TextView errorDescribe, errorDescribeSecond;
	protected View owlsCryView;
	protected LinearLayout emptyErrorLayout;
	protected ProgressBar loadingBar;
	private TextView headerErrorDescribe, headerErrorDescribeSecond;
	private View headerOwlsCryView;
	private LinearLayout headerEmptyErrorLayout;
	private ProgressBar headerLoadingBar;

	/**
	 * Builds the header and binds its views and postListHandler first, because refreshForum uses
	 * all of them.
	 */
	private void initHeader() {
		headerView = this.getLayoutInflater().inflate(R.layout.post_list_header, null);
		
		headerErrorDescribe = (TextView) headerView.findViewById(R.id.error_describe);
		headerErrorDescribeSecond = (TextView) headerView.findViewById(R.id.error_describe2);
		headerEmptyErrorLayout = (LinearLayout) headerView.findViewById(R.id.empty_json_error);
		headerOwlsCryView = headerView.findViewById(R.id.owls_cry);
		headerLoadingBar = (ProgressBar) headerView.findViewById(R.id.loading);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerEmptyErrorLayout.getLayoutParams();
		// Lets the header's loading/error block fill the screen below the top 160 dp; e.g. a
		// 1920-pixel screen where dip2px returns 480 gives it 1440 pixels.
		lp.height = ImageUtil.getScreenHeight(this) - ImageUtil.dip2px(context, 160.0F);
		headerEmptyErrorLayout.setLayoutParams(lp);

		forumIcon = (OvalHollowImageView) headerView.findViewById(R.id.icon);
		titleView = (TextView) headerView.findViewById(R.id.title);
		describeView = (TextView) headerView.findViewById(R.id.describe);
		joinExitButton = (TextView) headerView.findViewById(R.id.jion_exit);
		topPostsList = (ListViewForScrollView) headerView.findViewById(R.id.top_posts);

		postListHandler = new PostListHandler(this);
		refreshForum();
	}

	/**
	 * 刷新版块
	 */
	final void refreshForum() {// 渲染数据
		if (forum != null) {
			loadState = 1;
			titleView.setText(forum.getTitle());
			describeView.setText(forum.getDescribe());
			imageLoader.displayImage(
					forum.getIcon(),
					new ImageViewAware(forumIcon, false), displayOptions);

			joinExitButton.setOnClickListener(this);
			updateJoinState(forum.isJoined());
			topPostAdapter = new TopPostAdapter(context);
			topPostAdapter.setList(postList);
			topPostsList.setAdapter(topPostAdapter);

			topPostsList.setOnItemClickListener(new PostItemClickListener(this));

			// The header is added here, after it is filled, and is not selectable.
			listView.addHeaderView(headerView, null, false);

			showHeaderState(1, null, null);
			loadPosts(0);
		} else {
			ForumInfoLoader forumloadTask = new ForumInfoLoader(context, forumId,
					postListHandler);
			forumloadTask.executeOnExecutor(AsyncTaskType.DEFAULT_EXECUTOR);

			// These main-layout views are bound only in this branch, so showState does nothing
			// when the forum was already known at start.
			errorDescribe = (TextView) findViewById(R.id.error_describe);
			errorDescribeSecond = (TextView) findViewById(R.id.error_describe2);
			owlsCryView = findViewById(R.id.owls_cry);
			loadingBar = (ProgressBar) findViewById(R.id.loading);
			showState(1, null, null);// 进入加载状态
		}
	}

	/**
	 * 改变加入按钮的状态
	 * 
	 * @param flag
	 */
	private void updateJoinState(boolean flag) {
		// Joined shows the exit label unselected; not joined shows the join label selected, e.g.
		// false gives topic_join with setSelected(true).
		if (flag) {
			joinExitButton.setText(R.string.topic_exit);
			joinExitButton.setSelected(false);
		} else {
			joinExitButton.setText(R.string.topic_join);
			joinExitButton.setSelected(true);
		}
	}

	/**
	 * postSource picks the list (0 all, 3 hot, 2 essence, per selectTab); cached rows are shown
	 * first so the screen is not empty while the loader runs.
	 */
	protected void loadPosts(int postSource) {
		if (forum == null) {
			return;
		}
		super.bindData();
		// Sticky posts come only from the cache; a missing or empty list leaves the top adapter
		// unchanged.
		if (cache.getObject("bbs_sticks_"
				+ forum.getId(), CachedPostList.class) != null) {
			postList = cache.getObject("bbs_sticks_"
					+ forum.getId(), CachedPostList.class).getList();
			if (postList != null && postList.size() > 0) {
				topPostAdapter.refreshData(postList);
			}
		}

		boolean hasCache = false;
		// The key is the forum id followed directly by the source, e.g. forum 12 with source 3
		// reads "post_list_123".
		if (cache.getObject("post_list_" + forum.getId()
				+ postSource, CachedPostList.class) != null) {
			List<PostEntity> tempList = cache
					.getObject("post_list_" + forum.getId()
							+ postSource, CachedPostList.class).getList();
			if (tempList != null && tempList.size() > 0) {
				Log.e("onReceive", "取出mSaveBBSThread::" + tempList.size());
				hasCache = true;
				// A fresh adapter is made for the cached rows, replacing one left from another
				// tab.
				adapter = new HomepageAdapter(this, false, displayOptions,imageLoader);
				adapter.setList(tempList);
				listView.setAdapter(adapter);
				showHeaderState(0, null, null);
			}
		}

		PostListLoader threadLoader = new PostListLoader(this, postSource);
		// Without cache, the previous tab's rows are cleared so they do not show under the new tab
		// while loading.
		if(hasCache){
			showState(0, null, null);
		} else {
			if(adapter!=null){
				adapter.clear();
			}
		}
		if (adapter == null) {
			adapter = new HomepageAdapter(this, false, displayOptions,imageLoader);
		}
		// The list view drives loading through threadLoader into adapter; load-more is off and an
		// empty result shows no toast.
		listView.setLoader(threadLoader,adapter);
		listView.setItemListener(new PostListItemListener(this));
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.startLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jion_exit:// 点击加入按钮
			// Join and exit need a login; the join button's listener is set only once refreshForum
			// has a forum, so forum is non-null here.
			if (!checkLogin()) {
				break;
			}
			if (forum.isJoined()) {
				ExitForumTask exitForumTask = new ExitForumTask(context,
						forum, joinExitButton, handler);
				exitForumTask.execute();
			} else {
				JoinForumTask joinForumTask = new JoinForumTask(context,
						forum, joinExitButton, handler);
				joinForumTask.execute();
			}
			break;
		case R.id.empty_json_error:
			// Retry only while no forum has been shown; once loadState is 1 the tap is ignored.
			if (loadState != 0)
				return;
			refreshForum();
			break;

		case R.id.essence:
			showHeaderState(1, null, null);
			selectTab(2);
			break;
		case R.id.all:
			showHeaderState(1, null, null);
			selectTab(0);
			break;
		case R.id.hot:
			showHeaderState(1, null, null);
			selectTab(1);
			break;
		case R.id.title_ib_right:
			if (!checkLogin()) {
				break;
			}
			// Without loaded info, a forum holding only the id is made so the writing screen can
			// still open.
			if (forum == null) {
				forum = new ForumEntity();
				forum.setId(forumId);
			}
			// Forum ids 2 and 1 open SendPostMainActivity with the id as "type"; any other id
			// opens SendPostActivity with the forum as "dto"; both use request code 2.
			boolean fromHot = forum.getId() == 2;
			boolean isTopic = forum.getId() == 1;

			if (isTopic || fromHot) {
				Intent sIntent = new Intent(context,
						SendPostMainActivity.class);
				sIntent.putExtra("type", forum.getId());
				this.startActivityForResult(sIntent, Integer.valueOf(2));
			} else {
				Intent sIntent = new Intent(context, SendPostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dto", forum);
				sIntent.putExtras(bundle);
				this.startActivityForResult(sIntent, Integer.valueOf(2));
			}
			break;
		}
	}

	private void selectTab(int selectedIndex) {
		for (TextView tab : tabs) {
			tab.setSelected(false);
		}
		// tabs must hold at least three entries for index 2 to exist.
		tabs[selectedIndex].setSelected(true);
		// Tab index maps to post source 0->0, 1->3, 2->2.
		if (selectedIndex == 0) {
			loadPosts(0);
		}
		if (selectedIndex == 1) {
			loadPosts(3);
		}
		if (selectedIndex == 2) {
			loadPosts(2);
		}
	}

	@Override
	public void finish() {
		// Result code 1 carries the current forum, which may be null, under "dto".
		switch (resultType) {
		case 1:
			Intent it = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("dto", forum);
			it.putExtras(b);
			PostListActivity.this.setResult(1, it);
			break;
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 name an existing post by id: 1 replaces its row, 2 removes it; only the
		// first match is touched and an unknown id changes nothing.
		if (resultCode == 1 | resultCode == 2) {
			PostEntity r_thread = (PostEntity) data.getExtras()
					.getSerializable("dto");
			if (r_thread != null) {
				int size= adapter.getList().size();
				for (int i = 0; i < size; i++) {
					if (r_thread.getId() == adapter.getList()
							.get(i).getId()) {
						if (resultCode == 1) {
							adapter.updateItem(r_thread, i);
						} else if (resultCode == 2) {
							adapter.removeItem(i);
						}
						break;
					}
				}
			}
		} else if (resultCode == 3 && this.replyMode == 0) {
			PostEntity newThread = (PostEntity) data.getExtras()
					.getSerializable("dto");
			if (newThread != null) {
				newThread.setNickName(nickName);
				if (newThread.isAnonymous()) {
					newThread.setShowName("匿名");
				}
				adapter.insertItem(0, newThread);
			}
		}
	}

    protected void showState(int state,String error1,String error2){
    	Log.e("onReceive", "position::" + state);
    	// Returns quietly until all five views are bound, which only refreshForum's fetch branch
    	// does.
    	if(emptyErrorLayout==null || loadingBar==null || errorDescribe==null || errorDescribeSecond==null || owlsCryView==null){
    		return;
    	}
		// 0 hides the block, 1 shows only the spinner, 2 shows the error with optional texts and
		// makes the block tappable to retry; other values change nothing.
		switch(state){
		case 0:
			emptyErrorLayout.setVisibility(View.GONE);
			break;
		case 1:
			emptyErrorLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			errorDescribe.setVisibility(View.GONE);
			errorDescribeSecond.setVisibility(View.GONE);
			owlsCryView.setVisibility(View.GONE);
			
			break;
		case 2:
			emptyErrorLayout.setOnClickListener(this);
			emptyErrorLayout.setVisibility(View.VISIBLE);
			owlsCryView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			
			if (error1 != null) {
				errorDescribe.setText(error1);
				errorDescribe.setVisibility(View.VISIBLE);
			} else {
				errorDescribe.setVisibility(View.GONE);
			}
			if (error2 != null) {
				errorDescribeSecond.setText(error2);
				errorDescribeSecond.setVisibility(View.VISIBLE);
			} else {
				errorDescribeSecond.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * States 0 (hidden) and 1 (loading) of showState, on the loading/error block inside the list
	 * header.
	 */
	protected void showHeaderState(int state, String error1, String error2) {
		switch (state) {
		case 0:
			headerEmptyErrorLayout.setVisibility(View.GONE);
			break;
		case 1:
			headerEmptyErrorLayout.setVisibility(View.VISIBLE);
			headerLoadingBar.setVisibility(View.VISIBLE);
			headerErrorDescribe.setVisibility(View.GONE);
			headerErrorDescribeSecond.setVisibility(View.GONE);
			headerOwlsCryView.setVisibility(View.GONE);
			break;
		}
	}

}
