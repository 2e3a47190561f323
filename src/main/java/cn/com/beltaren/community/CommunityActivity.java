/*
 * Builds the community home screen: a list of forum posts whose header holds an ad carousel, the
 * user's own forums, recommended forums and a sticky row of condition tabs. onCreate sets up the
 * handler, title bar and views, shows cached posts for navigation id 1 and starts the loaders.
 * onResume rebuilds the tab titles and re-parses the ad and forum JSON stored in UserData whenever
 * it differs from the copy it last parsed. HomeInfoLoader fetches the same three lists from the
 * network and redraws all of them. refreshViews is where these lists reach the header widgets, and
 * its three flags pick which sections to redraw.
 */
package cn.com.beltaren.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.ViewFlowAdImageAdapter;
import cn.com.beltaren.community.adapter.ForumListAdapter;
import cn.com.beltaren.community.adapter.HomepageAdapter;
import cn.com.beltaren.community.task.CommunityDataLoader;
import cn.com.beltaren.community.task.LoadForumsTask;
import cn.com.beltaren.community.request.HomeRequest;
import cn.com.beltaren.community.entity.AdItem;
import cn.com.beltaren.community.entity.CachedPostList;
import cn.com.beltaren.community.entity.ConditionItem;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.entity.HomeInfo;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.ListViewForScrollView;
import cn.com.beltaren.util.omeview.SimpleViewPagerIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunityActivity extends JsonBaseActivity<PostEntity> {

	private LinearLayout noCircleLayout, invisLayout,
			emptyErrorLayout;
	private ViewFlow adViewFlow;
	private TextView loginHintText, loginDescText, recommendTitleText,
			errorDescribeText, loadAllText;
	private SimpleViewPagerIndicator topIndicator, stickyIndicator;
	ProgressBar loadingProgressBar;
	private ListViewForScrollView recommendForumsList, myForumsList;

	private List<AdItem> adList = new ArrayList<AdItem>();
	private ViewFlowAdImageAdapter adAdapter;

	private List<ForumEntity> recommendForums = new ArrayList<ForumEntity>();

	private List<ForumEntity> myForums = new ArrayList<ForumEntity>();
	ForumListAdapter recommendForumsAdapter, myForumsAdapter;

	View allShowView;
	/**
	 * Last JSON strings parsed in onResume, so a stored string that has not changed is not parsed
	 * and drawn again; cachedMyForumsJson holds the ad JSON.
	 */
	private String cachedMyForumsJson, cachedRecommendJson, cachedMyJson;

	ImageButton messageButton;
	private RelativeLayout topViewLayout;
	private String[] conditionNames;
	/**
	 * Login state captured in initData; onResume compares it with the current user id to detect a
	 * login or logout.
	 */
	private boolean hadCircles = false;
	int[] conditionIds;
	/**
	 * Static, so cached post lists outlive this activity instance, and loadThreads can show them
	 * as soon as the activity is created again.
	 */
	static CommunityCache cache = new CommunityCache();
	 
	/**
	 * Order matters: the handler must exist before initViews passes it to the indicators and the
	 * list, and initViews must build the header before loadThreads toggles its progress bar and
	 * placeholder.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_community);
		initData();
		initHandler();
		initTitleBar();
		initViews();
		loadThreads(1);
		loadData();

	}

	@Override
	protected void initData() {
		super.initData();
		// Any positive user id counts as logged in; zero or a negative id means a guest.
		hadCircles = UserData.getUserId(context) > 0;
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new CommunityHandler(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state changed since the last check: drop the cached forum lists and reload
		if (hadCircles != UserData.getUserId(context) > 0) {
			UserData.saveRecommendJson(context, null);
			UserData.saveMyForumsJson(context, null);
			loadData();
		}
		// Tab titles and ids come from the stored conditions when present, otherwise from the
		// condition_name array with ids numbered from 1, so three names give ids 1, 2 and 3.
		if (UserData.getConditions(context) != null) {
			List<ConditionItem> conditions = UserData.getConditions(context);
			conditionNames = new String[conditions.size()];
			conditionIds = new int[conditions.size()];
			for (int i = 0; i < conditions.size(); i++) {
				conditionNames[i] = conditions.get(i).getName();
				conditionIds[i] = conditions.get(i).getId();
			}
		} else {
			conditionNames = getResources().getStringArray(
					R.array.condition_name);
			conditionIds = new int[conditionNames.length];
			for (int i = 0; i < conditionNames.length; i++)
				conditionIds[i] = i + 1;
		}

		// Titles are reset only when they changed, and each indicator is handed the other one.
		if (!Arrays.equals(topIndicator.getTitles(), conditionNames)) {
			topIndicator.setTitles(conditionNames);
			stickyIndicator.setTitles(conditionNames);
			topIndicator.setSimpleViewPagerIndicator(stickyIndicator);
			stickyIndicator.setSimpleViewPagerIndicator(topIndicator);
		}

		try {
			// Ads are re-parsed only when the stored string differs from the last one; an empty
			// array keeps the previous adList, though refreshViews still runs.
			if (UserData.getAdJson(context) != null
					&& !UserData.getAdJson(context).equals(cachedMyForumsJson)) {
				cachedMyForumsJson = UserData.getAdJson(context);
				JSONArray adArray = new JSONArray(cachedMyForumsJson);
				if (adArray != null && adArray.length() > 0) {
					adList = new ArrayList<AdItem>();
					for (int i = 0; i < adArray.length(); i++) {
						adList.add(AdItem.fromJson(adArray.getJSONObject(i)));
					}
				}
				refreshViews(true, false, false);

			}
			if (UserData.getRecommendJson(context) != null
					&& !UserData.getRecommendJson(context).equals(cachedRecommendJson)) {
				cachedRecommendJson = UserData.getRecommendJson(context);
				JSONArray recomArray = new JSONArray(cachedRecommendJson);
				// Unlike the ads, the recommended list is always replaced, so an empty array
				// clears it; my forums below behave the same way.
				recommendForums = new ArrayList<ForumEntity>();
				if (recomArray != null && recomArray.length() > 0) {
					for (int i = 0; i < recomArray.length(); i++) {
						recommendForums.add(ForumEntity.fromJson(recomArray
								.getJSONObject(i)));
					}
				}
				refreshViews(false, false, true);
			}
			if (UserData.getMyForumsJson(context) != null
					&& !UserData.getMyForumsJson(context).equals(cachedMyJson)) {
				cachedMyJson = UserData.getMyForumsJson(context);
				JSONArray myArray = new JSONArray(cachedMyJson);
				myForums = new ArrayList<ForumEntity>();
				if (myArray != null && myArray.length() > 0) {
					for (int i = 0; i < myArray.length(); i++) {
						myForums.add(ForumEntity.fromJson(myArray.getJSONObject(i)));
					}

				}

				refreshViews(false, true, false);
			}
		} catch (JSONException e) {
			// A malformed string skips the remaining sections, and because its cached copy was
			// already updated, the same text is not parsed again until it changes.
			e.printStackTrace();
		}

		// Only a logged-in user starts LoadForumsTask, which receives the message button and the
		// handler.
		if (UserData.getUserId(context) > 0) {
			new LoadForumsTask(context, messageButton, handler).executeTask(
					AsyncTaskType.PRIMARY, new Void[0]);
		}

	}

	/**
	 * Returns a new list without the entries whose title contains the title_audio string; if any
	 * step throws, such as on a null title, the entries kept so far are returned.
	 */
	private List<AdItem> filterAudioEntries(List<AdItem> entries) {
		List<AdItem> result = new ArrayList<AdItem>();
		try {

			for (int i = 0; i < entries.size(); i++) {
				if (entries
						.get(i)
						.getTitle()
						.indexOf(
								context.getResources().getString(
										R.string.title_audio)) == -1) {
					result.add(entries.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Each flag redraws one header section from its current field; sections whose flag is false
	 * are left as they are.
	 */
	private void refreshViews(boolean ad, boolean myForum, boolean recommend) {
		// An empty adList skips this section and leaves the carousel unchanged; the top layout is
		// hidden only when the list becomes empty after filtering.
		if (adList.size() > 0 && ad) {
			adList = filterAudioEntries(adList);
			if (adList.size() > 0) {
				adViewFlow.setmSideBuffer(adList.size());
				adAdapter = new ViewFlowAdImageAdapter(context, adList, displayOptions, imageLoader);
				adViewFlow.setAdapter(adAdapter);
				// The timer is stopped first, so a refresh restarts it only when canAutoFlow
				// allows.
				adViewFlow.stopAutoFlowTimer();
				if (adViewFlow.canAutoFlow())
					adViewFlow.startAutoFlowTimer();
			} else {
				topViewLayout.setVisibility(View.GONE);
			}

		}

		if (myForum) {

			if (myForums.size() > 0) {
				myForumsAdapter = new ForumListAdapter(context, displayOptions, imageLoader, handler,false,true);
				myForumsAdapter.setData(myForums);
				myForumsAdapter.setShowAll(false);
				myForumsList.setAdapter(myForumsAdapter);
				noCircleLayout.setVisibility(View.GONE);
				myForumsList.setVisibility(View.VISIBLE);
				// The "load all" link appears only beyond three forums: four show it, three hide
				// it. The adapter starts with showAll false until that link is clicked.
				if (myForums.size() > 3)
					loadAllText.setVisibility(View.VISIBLE);
				else
					loadAllText.setVisibility(View.GONE);
			} else {
				// 提示需去找圈子
				if (UserData.getUserId(context) < 1) {
					noCircleLayout.setVisibility(View.VISIBLE);
					loginHintText.setText(R.string.click_here_to_login);
					loginDescText.setText(R.string.check_my_circle);
					myForumsList.setVisibility(View.GONE);
					loadAllText.setVisibility(View.GONE);
				} else {
					noCircleLayout.setVisibility(View.VISIBLE);
					loginHintText.setText(R.string.click_here_to_check);
					loginDescText.setText(R.string.circles_of_interest);
					myForumsList.setVisibility(View.GONE);
					loadAllText.setVisibility(View.GONE);
				}
			}
		}

		if (recommend) {
			// Joined forums are removed in place. Stepping i and length back keeps the element
			// that shifts into slot i from being skipped: with [A joined, B joined, C], both A and
			// B go and C stays.
			int length = recommendForums.size();
			for (int i = 0; i < length; i++) {
				if (recommendForums.get(i).isJoined()) {
					recommendForums.remove(i);
					i--;
					length--;
				}
			}
			if (recommendForums.size() > 0) {
				recommendTitleText.setVisibility(View.VISIBLE);
				recommendForumsList.setVisibility(View.VISIBLE);
				// The recommended adapter is created once and later given new data, while the
				// my-forums adapter is rebuilt on every refresh.
				if (recommendForumsAdapter == null) {
					recommendForumsAdapter = new ForumListAdapter(context, displayOptions,
							imageLoader, handler);

					recommendForumsAdapter.setData(recommendForums);

				} else
					recommendForumsAdapter.refreshData(recommendForums);
				recommendForumsList.setAdapter(recommendForumsAdapter);

			} else {
				recommendTitleText.setVisibility(View.GONE);
				recommendForumsList.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Runs the condition loader on the primary queue and HomeInfoLoader on the secondary one; the
	 * first reports through the handler, the second through refreshViews.
	 */
	public void loadData() {

		new CommunityDataLoader(context, handler, conditionNames, topIndicator,
				stickyIndicator).executeTask(AsyncTaskType.PRIMARY, new Void[0]);
		new HomeInfoLoader(context).executeTask(AsyncTaskType.SECONDARY, new Void[0]);

	}

	@Override
	protected void initViews() {
		topIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		topIndicator.setHandler(handler);
		invisLayout = (LinearLayout) findViewById(R.id.invis);
		emptyErrorLayout = (LinearLayout) findViewById(R.id.empty_json_error);
		listView = (BaseListView) findViewById(R.id.communtiy_listview);
		errorDescribeText = (TextView) findViewById(R.id.error_describe);
		super.initViews();
		setViewState(1, null, null);
		addHeaderViews();
		listView.setIndicator(invisLayout);

	}

	/**
	 * Adds two non-selectable headers: the first holds the carousel and the forum sections, the
	 * second the loading bar, a placeholder and the sticky indicator.
	 */
	private void addHeaderViews() {
		View headerView = getLayoutInflater().inflate(
				R.layout.community_header, null);
		recommendTitleText = (TextView) headerView
				.findViewById(R.id.recommend_forums_tv);

		noCircleLayout = (LinearLayout) headerView
				.findViewById(R.id.no_circle_lin);
		noCircleLayout.setOnClickListener(this);
		loginHintText = (TextView) headerView.findViewById(R.id.click_to_login);
		loginDescText = (TextView) headerView
				.findViewById(R.id.click_description);
		loadAllText = (TextView) headerView
				.findViewById(R.id.load_all_myforums);
		myForumsList = (ListViewForScrollView) headerView
				.findViewById(R.id.my_forums);
		recommendForumsList = (ListViewForScrollView) headerView
				.findViewById(R.id.recommend_forums);

		loadAllText.setOnClickListener(this);
		adViewFlow = (ViewFlow) headerView
				.findViewById(R.id.counter_attack_viewflow);
		topViewLayout = (RelativeLayout) headerView
				.findViewById(R.id.id_stickynavlayout_topview);
		headerView.findViewById(R.id.find_more).setOnClickListener(this);
		listView.addHeaderView(headerView, null, false);

		headerView = getLayoutInflater().inflate(R.layout.community_invis, null);
		loadingProgressBar = (ProgressBar) headerView
				.findViewById(R.id.loading_progressbar);
		allShowView = headerView.findViewById(R.id.all_show);
		loadingProgressBar.setVisibility(View.VISIBLE);
		// The placeholder fills the screen below the top area and the status bar
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) allShowView
				.getLayoutParams();
		// Example: a 1920 px screen, 849 px for the 283 dip value and a 72 px status bar give a
		// 999 px placeholder.
		layoutParams.height = (ImageUtil.getScreenHeight(this)
				- ImageUtil.dip2px(context, 283.0F) - StatusBarUtil
				.getStatusBarHeight(this));

		allShowView.setLayoutParams(layoutParams);
		stickyIndicator = (SimpleViewPagerIndicator) headerView
				.findViewById(R.id.id_stickynavlayout_indicator);
		stickyIndicator.setHandler(handler);
		listView.addHeaderView(headerView, null, false);

		myForumsList.setOnItemClickListener(new ForumItemClickListener(this));
		recommendForumsList
				.setOnItemClickListener(new ForumItemResultListener(this));

	}


	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		StatusBarUtil.setTitle(activity, R.string.community);
		// The message icon is resolved from the theme attribute sl_message_note, so it follows the
		// current theme.
		TypedValue typedValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.sl_message_note, typedValue,
				true);
		messageButton = StatusBarUtil.addRightButton(
				activity, typedValue.resourceId);
		messageButton
				.setOnClickListener(new CommunityMessageClickListener(this));
		StatusBarUtil.showBackButton(activity);
	}

	/**
	 * direction selects the cache key, so 1 reads GetBBSThreadByNavigationBarId_1.
	 */
	protected void loadThreads(int direction) {
		super.bindData();
		boolean hadData = false;
		if (cache.getObject("GetBBSThreadByNavigationBarId_" + direction, CachedPostList.class) != null) {
			List<PostEntity> savePosts = cache.getObject(
					"GetBBSThreadByNavigationBarId_" + direction, CachedPostList.class)
					.getList();
			// Cached posts are shown at once and the loading views are hidden; without them the
			// progress bar and placeholder show, and any old posts are cleared while the loader
			// runs.
			if (savePosts != null && savePosts.size() > 0) {
				hadData = true;
				if (adapter != null) {
					adapter.refreshData(savePosts);
				} else {
					adapter = new HomepageAdapter(this, true, displayOptions, imageLoader);
					adapter.setData(savePosts);
					listView.setAdapter(adapter);
				}

			}

		}

		CommunityThreadLoader communtiyLoader = new CommunityThreadLoader(this,
				direction);
		if (hadData) {
			loadingProgressBar.setVisibility(View.GONE);

			allShowView.setVisibility(View.GONE);

		} else {
			loadingProgressBar.setVisibility(View.VISIBLE);

			allShowView.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.clearData();
			}
		}

		// Ensures an adapter exists before the loader is attached, even when nothing was cached.
		if (adapter == null) {
			adapter = new HomepageAdapter(this, true, displayOptions, imageLoader);
		}

		// When getDataFactory is true only the loader is swapped and the existing adapter is kept;
		// otherwise the loader and the adapter are set together.
		if (listView.getDataFactory()) {
			listView.setLoader(communtiyLoader);
		} else {
			listView.setLoaderWithAdapter(communtiyLoader, adapter);
		}
		listView.setHandler(handler);
		listView.setItemListener(new ThreadItemClickListener(this));
		listView.setToastIfEmpty(false);
		// Pull-to-load-more is off, and an empty result raises no toast.
		listView.setPullLoadEnable(false);
		listView.startLoading();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_circle_lin:
			// Opening the forum finder from the empty-forums prompt requires login, while the
			// find_more link opens it directly; both use request code 0.
			if (checkLogin())
				startActivityForResult(new Intent(context, FindMoreActivity.class),
						0);
			break;
		case R.id.load_all_myforums:
			// myForumsAdapter exists here because the link becomes visible only after refreshViews
			// has built it.
			myForumsAdapter.setShowAll(true);
			loadAllText.setVisibility(View.GONE);
			break;
		case R.id.find_more:
			startActivityForResult(new Intent(context, FindMoreActivity.class), 0);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Fetches ads, recommended forums and my forums through GetBBSHomeInfo in runInBackground. On
	 * a null result the lists keep their current contents, yet onPostResult still redraws all
	 * three sections.
	 */
	class HomeInfoLoader extends BaseTask {

		protected HomeInfoLoader(Context context) {
			super(context, false);
		}

		@Override
		protected void runInBackground() throws Exception {
			HomeRequest rmr = new HomeRequest(CommunityActivity.this.context, "GetBBSHomeInfo", new DataJson(
					CommunityActivity.this.context).toJson(), CommunityActivity.this.handler);
			if (rmr.getResult() != null) {
				adList = rmr.getResult().getAds();
				recommendForums = rmr.getResult().getRecommendForums();
				myForums = rmr.getResult().getMyForums();
			}

		}

		@Override
		protected void onPostResult() {
			refreshViews(true, true, true);
		}

	}

}
