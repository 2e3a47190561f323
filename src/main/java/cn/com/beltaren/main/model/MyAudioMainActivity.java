/*
 * Main "my audio" screen with two panels. The left panel lists the user's saved tracks,
 * AppMusicState.myMusicList, read through MedixMusicDao. The right panel holds a horizontal
 * category strip and a pull-to-refresh track list. onCreate sets up the image loader and DAO, then
 * the views, then the MainHandler registered with MessageCenter; loadContent then requests
 * categories and the weekly plan through AccountSync with that handler. updateCategoryList and
 * updateMusicList apply fetched data to the adapters, and loadType, isLoadingMore, listOffset and
 * isReady are shared with the refresh and load-more helpers. When Wi-Fi auto download is enabled,
 * a layout listener on the left list schedules a background download of tracks.
 */
package cn.com.beltaren.main.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.adapter.CategoryAdapter;
import cn.com.beltaren.main.adapter.MusicListAdapter;
import cn.com.beltaren.main.adapter.PlaylistAdapter;
import cn.com.beltaren.main.model2.ClassInfo;
import cn.com.beltaren.main.model2.MusicItem;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.main.util.downMusic.DownLoadHelper;
import cn.com.beltaren.main.util.widget.SimpleFooter;
import cn.com.beltaren.main.util.widget.SimpleHeader;
import cn.com.beltaren.main.util.widget.ZZZListView;
import cn.com.beltaren.main.view.HorizontalListView;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.AccountSync;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*我的音频*/
public class MyAudioMainActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout leftPanel;//左边栏目总布局
	private LinearLayout rightPanel;//右边列表总布局
	private ImageButton editButton;//编辑按钮
	private TextView mainAudioTab;//栏目
	private TextView musicTab;//音频

	private ListView leftListView;//侧边栏列表
	private LinearLayout noDataLayout;//没有数据时显示
	LinearLayout errorLayout;//错误状态布局
	private LinearLayout listLayout;//列表布局
	
	TextView errorText;//错误状态时提示的信息
	
	private TextView autoDownButton;//自动下载的按钮
	private ImageButton backButton;//返回的按钮
	
	HorizontalListView horizontalListView;//水平list
	ZZZListView mainListView;//内容的主栏目显示
	CategoryAdapter horizontalAdapter;//水平适配器
	PlaylistAdapter leftAdapter;//左侧的列表适配器
	MusicListAdapter musicAdapter;//音频列表适配器
	private LinearLayout loadingLayout;//加载状态的容器
	private ProgressBar loadingProgressBar;//加载状态进度条
	
	List<ClassInfo> leftList;//栏目的列表数据
	List<MusicItem> musicList;//音频数据列表
	
	protected DisplayImageOptions imageOptions;//网络图片显示配置
	protected ImageLoader imageLoader = ImageLoader.getInstance();//图片加载类

	String TAG = "MyAudioMainActivity";
	/**
	 * Matches the item id of the first entry that updateCategoryList inserts (-3); the second
	 * fixed entry uses -2.
	 */
	int loadType = -3;//当前栏目，-3为全部
	int pendingPosition = -1;//正在加载的栏目索引
	/**
	 * Decides in updateMusicList whether fresh items are appended to musicList or replace it.
	 */
	boolean isLoadingMore = false;//是否是加载更多
	/**
	 * Size of musicList just before an append. Example: 20 items loaded plus 10 more gives an
	 * offset of 20 and a list of 30.
	 */
	private int listOffset = 0;//列表偏移
	/**
	 * Set back to true at the end of every updateMusicList call, whatever the result.
	 */
	boolean isReady = true;//是否可以加载下一页数据
	
	private DownLoadHelper downLoadHelper;
	MedixMusicDao musicDao;
	
	private LayoutChangeListener layoutChangeListener;
	
	/**
	 * Consumed once by refreshMusicAdapter, which jumps to row 0 and clears the flag.
	 */
	boolean scrollToTop = false;//是否滚回顶部
	long timestamp;
	
	/**
	 * Only assigned in startAutoDownload, so once set, no second task starts for this activity
	 * instance.
	 */
	private AutoDownloadTask autoDownloadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaudiomain);
		// initData must come before loadContent because it creates the handler that loadContent
		// passes to AccountSync. It must also follow initViews, since hideLoading touches the
		// loading views.
		initResources();
		initViews();
		initData();
		loadContent();
		
		refreshLeftList();
	}

	@Override
	protected void initResources() {
		super.initResources();

		downLoadHelper = new DownLoadHelper(context);
		
		// The same placeholder is shown while loading, for an empty URI and on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.audio_notloaded)
				.showImageForEmptyUri(R.drawable.audio_notloaded)
				.showImageOnFail(R.drawable.audio_notloaded)
				.cacheInMemory(true).cacheOnDisk(true).build();

		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "acmeapps/cn.com.beltaren/rangkCache");// 获取到缓存的目录地址
		// Same loader settings as the edit screen: 2 MiB memory cache, 3 threads, LIFO order, and
		// 5 s connect and 30 s read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).writeDebugLogs()
				.build();
		
		imageLoader.init(config);
		// Cleared on every creation of this screen.
		AppMusicState.currentIndex = -1;
		musicDao = new MedixMusicIfcImpl(context);
		
		StatusBarUtil.setStatusBar(activity, findViewById(R.id.fragment_main_state_bar_view));
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		backButton = (ImageButton) findViewById(R.id.iv_back);
		mainAudioTab = (TextView) findViewById(R.id.main_audio);
		musicTab = (TextView) findViewById(R.id.main_audio_music);
		leftPanel = (LinearLayout) findViewById(R.id.left_myaudio);
		rightPanel = (LinearLayout) findViewById(R.id.right_myaudio);
		errorLayout = (LinearLayout) findViewById(R.id.my_audio_error);
		listLayout = (LinearLayout) findViewById(R.id.main_myaudio_list_ll);
		autoDownButton = (TextView) findViewById(R.id.main_auto_down);
		editButton = (ImageButton) findViewById(R.id.main_audio_edit);
		leftListView = (ListView) findViewById(R.id.left_listview);
		noDataLayout = (LinearLayout) findViewById(R.id.center_nodata);
		horizontalListView = (HorizontalListView) findViewById(R.id.main_myaudio_lis);
		mainListView = (ZZZListView) findViewById(R.id.main_myaudio_listview);
		errorText = (TextView) findViewById(R.id.tv_error_text);
		loadingLayout = (LinearLayout) findViewById(R.id.my_audio_loading);
		loadingProgressBar = (ProgressBar) findViewById(R.id.audio_loading_progressbar);
		
		SimpleHeader header = new SimpleHeader(this);
		header.setPrimaryColor(context.getResources().getColor(R.color.text_main_green));
		header.setSecondaryColor(context.getResources().getColor(R.color.text_main_green));
		mainListView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(this);
		footer.setPrimaryColor(context.getResources().getColor(R.color.text_main_green));
		mainListView.setFootable(footer);
		// Pull and load-more gestures go to listener objects that receive this activity and reach
		// back into its fields.
		mainListView.setOnRefreshStartListener(new RefreshListListener(this));
		mainListView.setOnLoadMoreStartListener(new LoadMoreListListener(this));
		// Called after header, footer and listeners are attached.
		mainListView.initState();
		
		autoDownButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		mainAudioTab.setOnClickListener(this);
		musicTab.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}
	/**
	 * Runs LoadMoreTask (or RefreshTask below) 1000 ms later on handler, so initData must already
	 * have created handler.
	 */
	final void postDelayedLoad(){
		handler.postDelayed(new LoadMoreTask(this), 1000);
	}
	final void postDelayedRefresh(){
		handler.postDelayed(new RefreshTask(this), 1000);
	}
	@Override
	protected void initData() {
		super.initData();
		hideLoading();
		// Registered with MessageCenter so messages sent there also reach this screen's handler.
		handler = new MainHandler(this);
		MessageCenter.getInstance(context).addHandler(handler);
	}
	
	/**
	 * Merges a fetch result into musicList. While loading more, a non-empty result is appended
	 * after recording listOffset, and an empty one leaves the list as it was. Otherwise the result
	 * replaces the list. A null result replaces the list with null in either mode.
	 */
	void updateMusicList(List<MusicItem> listFresh){
		// The footer's load-more state is ended here only when loadType is -3.
		if(loadType == -3){
			mainListView.finishLoadMore();
		}
		if(listFresh != null){
			if(listFresh.size() > 0){
				if(isLoadingMore){
					listOffset = musicList.size();
					for (int i = 0; i < listFresh.size(); i++) {
						musicList.add(listFresh.get(i));
					}
				}else{
					if(musicList != null){
						musicList.clear();
					}
					musicList = listFresh;
				}
			
			}else if(!isLoadingMore){
				if(musicList != null){
					musicList.clear();
				}
				musicList = listFresh;
			}
		}else{
			if(musicList != null){
				musicList.clear();
			}
			musicList = listFresh;
		}
		
		Log.e("xx","获取帖子 成功 "+isLoadingMore);
		// A non-empty list shows the list, and null shows the error layout. An empty non-null
		// list, for example an empty refresh, changes neither visibility nor the refresh state.
		if (musicList != null && musicList.size() > 0) {
			refreshMusicAdapter();
			if(!isLoadingMore){
				mainListView.refreshSucceeded();
			}
			errorLayout.setVisibility(View.GONE);
			mainListView.setVisibility(View.VISIBLE);
			horizontalListView.setVisibility(View.VISIBLE);
		}else if(musicList == null){
			if(loadType == -3){
				mainListView.loadMoreFailed();
			}
			if(!isLoadingMore){
				mainListView.refreshFailed();
			}
			errorLayout.setVisibility(View.VISIBLE);
			horizontalListView.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.GONE);
		}
		isReady = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshDownloadIcon();
		// On the first resume with no list in memory, the list is read from the database.
		if (AppMusicState.myMusicList == null) {
			AppMusicState.myMusicList = musicDao.loadAll();
			refreshLeftList();
		}
		// needReload forces a database read. Otherwise musicListChanged only rebinds the left
		// adapter to the in-memory list. Each flag is cleared before use, so it is handled once.
		if (AppMusicState.needReload) {
			AppMusicState.needReload = false;
			AppMusicState.myMusicList = musicDao.loadAll();
			Log.e(TAG, "列表信息" + AppMusicState.myMusicList.toString());
			refreshLeftList();// 刷新列表
		} else {
			if (AppMusicState.musicListChanged) {
				AppMusicState.musicListChanged = false;
				if(leftAdapter != null){
					leftAdapter.setAudioList(AppMusicState.myMusicList);
					leftListView.setAdapter(leftAdapter);
				}
				
				
			}
		}
	}
	/**
	 * Creates the adapter on the first result; later results are passed to setItems on the same
	 * adapter.
	 */
	private void refreshMusicAdapter(){
		if(musicAdapter == null){
			musicAdapter = new MusicListAdapter(context, musicList, imageOptions, imageLoader);
			mainListView.setAdapter(musicAdapter);
		}else{
			musicAdapter.setItems(musicList);
		}
		
		if(scrollToTop){
			scrollToTop = false;
			mainListView.setSelection(0);
		}
	}
	
	
	/**
	 * A non-empty saved list shows the left list and the edit and auto-download buttons; an empty
	 * one shows the no-data layout and hides those buttons.
	 */
	final void refreshLeftList() {
		if (AppMusicState.myMusicList.size() > 0) {
			leftListView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			autoDownButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);

			// The adapter is built once and then reused, and setAdapter runs in both cases to
			// rebind the list view.
			if(leftAdapter == null){
				leftAdapter = new PlaylistAdapter(context,
						AppMusicState.myMusicList, imageOptions, imageLoader, leftPanel);
			}else{
				leftAdapter.setAudioList(AppMusicState.myMusicList);
			}
			leftListView.setAdapter(leftAdapter);
			Log.e("xx", "加载数据------------------------------  ");

		} else {
			editButton.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			leftListView.setVisibility(View.GONE);
			
			autoDownButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
	}
	
	final void startAutoDownload(){
		if(autoDownloadTask == null){
			autoDownloadTask = new AutoDownloadTask();
			autoDownloadTask.execute();
		}
	}
	
	private class AutoDownloadTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			return downloadAll(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onDownloadFinished(result);
		}
		
		/**
		 * Works only with network available, AppMusicState.getNetworkType returning 1 and a
		 * non-null downloadManager. It queues every saved track whose getAudioIdCount is not 3,
		 * pausing 300 ms between additions, and always returns null.
		 */
		protected String downloadAll(String...params){
			if (NetworkUtil.isNetworkAvailable(context)
					&& AppMusicState.getNetworkType(context) == 1
					&& AppMusicState.downloadManager != null) {
				for (int i = 0; i < AppMusicState.myMusicList.size(); i++) {
					if(musicDao.getAudioIdCount(AppMusicState.myMusicList.get(i).getAudioId()) != 3){
						try {
							Log.e("xx", "自动下载    "+ AppMusicState.myMusicList.get(i).getName());
							AppMusicState.downloadManager.addDownload(AppMusicState.myMusicList.get(i), 1);
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return null;
		}
		
		protected void onDownloadFinished(String result){
			// Removes the layout listener once the downloads are queued, so later layout passes no
			// longer react.
			leftListView.removeOnLayoutChangeListener(layoutChangeListener);
			super.onPostExecute(result);
		}
	}
	
	class LayoutChangeListener implements View.OnLayoutChangeListener{
		final MyAudioMainActivity activity = MyAudioMainActivity.this;
		
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			Log.e("xx", "监听   啦啦啦 "+AppMusicState.autoDownloadPending);
			// The flag is cleared before posting, so repeated layout passes schedule one
			// AutoDownloadRunnable per setting of the flag, run 2000 ms later.
			if(AppMusicState.autoDownloadPending){
				AppMusicState.autoDownloadPending = false;
				handler.postDelayed(new AutoDownloadRunnable(this), 2000);
			}
		}
	}

	/**
	 * Builds the category strip from two fixed entries (ids -3 and -2) followed by the server
	 * categories in received order. Example: 5 server categories give 7 entries. svrResults must
	 * not be null, because its size is read directly.
	 */
	void updateCategoryList(List<ClassInfo> svrResults) {
		leftList = new ArrayList<ClassInfo>();
		
		ClassInfo audioClassInfo = new ClassInfo();
		audioClassInfo.setName(getResources().getString(R.string.main_audio_tip_all));
		audioClassInfo.setItemId(-3);
		audioClassInfo.setFilePath(audioClassInfo.getName());// English label (CategoryAdapter)
		leftList.add(audioClassInfo);
		
		ClassInfo rangkClassInfo = new ClassInfo();
		rangkClassInfo.setItemId(-2);
		rangkClassInfo.setName(getResources().getString(R.string.main_audio_tip_rangk));
		rangkClassInfo.setFilePath(rangkClassInfo.getName());
		leftList.add(rangkClassInfo);
		
		for (int i = 0; i < svrResults.size(); i++) {
			Log.e("xx", "名称  "+svrResults.get(i).getName()+"  序号  "+svrResults.get(i).getSortKey()+"  id  "+svrResults.get(i).getItemId());
			leftList.add(svrResults.get(i));
		}
		
		// The adapter is created on the first call and updated through setItems afterwards;
		// setAdapter rebinds it each time.
		if (horizontalAdapter == null) { // 首次加载
			horizontalAdapter = new CategoryAdapter(context,leftList, imageOptions, imageLoader);
		} else {
			horizontalAdapter.setItems(leftList);
		}
		
		horizontalListView.setAdapter(horizontalAdapter);
	}
	
	private void showErrorState(){
		listLayout.setVisibility(View.GONE);
		mainListView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(getResources().getString(R.string.main_audio_tip_nodata_2_4));
	}
	final void showLoading(){
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.VISIBLE);
		mainListView.setVisibility(View.GONE);//隐藏列表
		errorLayout.setVisibility(View.GONE);//隐藏错误提示
	}
	final void hideLoading(){
		loadingLayout.setVisibility(View.GONE);
		loadingProgressBar.setVisibility(View.GONE);
	}

	@Override
	protected void loadContent() {
		super.loadContent();
		// With network, both requests are sent with handler and the loading state hides the list.
		// Without network, the error state is shown and nothing is requested.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			listLayout.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			
			AccountSync.fetchRanking(context, handler);//获取分类列表
			pendingPosition = 0;//正在加载的栏目索引
			
			showLoading();
			
			AccountSync.fetchWeeklyPlan(context, handler, -1);
		}else{
			showErrorState();
		}
		// The auto-download listener is attached only if the setting is on at this moment; turning
		// it on later in onClick does not attach it.
		if(UserData.isWifiAutoDownload(context)){
			layoutChangeListener = new LayoutChangeListener();
			leftListView.addOnLayoutChangeListener(layoutChangeListener);
		}
		
		// Item listeners are attached whether or not the network was available.
		horizontalListView.setOnItemClickListener(new CategoryClickListener(this));
		
		mainListView.setOnItemClickListener(new AudioItemClickListener2(this));
		
		leftListView.setOnItemClickListener(new AudioItemClickListener(this));
	}
	
	/**
	 * Saves the index of the first playList entry whose id equals the stored playing id; with no
	 * match, the stored index is left unchanged.
	 */
	final void findPlayingIndex(){
		for (int i = 0; i < AppMusicState.playList.size(); i++) {
			if(UserData.getPlayingMusicId(context) == AppMusicState.playList.get(i).getId()){
				Log.e(TAG,"循环找到对象了-----"+i);
				UserData.setPlayingIndex(context, i);
				break;
			}
		}
	}
	/**
	 * position indexes AppMusicState.myMusicList. The matching playList entry is found by getId,
	 * and both its index and id are stored; with no match, nothing is stored.
	 */
	void saveSelectedIndex(int position){
		for (int i = 0; i < AppMusicState.playList.size(); i++) {
			if(AppMusicState.playList.get(i).getId() == AppMusicState.myMusicList.get(position).getId()){
				Log.e(TAG,"循环找到对象了-----");
				UserData.setPlayingIndex(context, i);
				UserData.setPlayingMusicId(context, AppMusicState.playList.get(i).getId());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.main_auto_down:
			// Flips the stored setting and shows the icon for the new state: on becomes off with
			// the off icon, and the reverse.
			boolean autoDown;
			String imageName;
			if(UserData.isWifiAutoDownload(context)){
				autoDown = false;
				imageName = "myaudio_wifidownload_off";
			}else{
				autoDown = true;
				imageName = "myaudio_wifidownload_on";
			}
			UserData.setWifiAutoDownload(context, autoDown);
			setAutoDownloadIcon(imageName);
			break;
			
		case R.id.main_audio_edit:
			// On return, onResume picks up musicListChanged or needReload to refresh the left
			// list.
			Intent intent = new Intent(context, MyAudioEditActivity.class);
			startActivity(intent);
			break;
			
		case R.id.main_audio:
			leftPanel.setVisibility(View.VISIBLE);
			rightPanel.setVisibility(View.GONE);
			musicTab.setTextColor(getResources().getColor(R.color.main_notselect));
			mainAudioTab.setTextColor(getResources().getColor(R.color.bgWhite));
			break;
		case R.id.main_audio_music:
			leftPanel.setVisibility(View.GONE);
			rightPanel.setVisibility(View.VISIBLE);
			mainAudioTab.setTextColor(getResources().getColor(R.color.main_notselect));
			musicTab.setTextColor(getResources().getColor(R.color.bgWhite));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Called from onResume so the icon follows the stored setting after every return to this
	 * screen.
	 */
	private void refreshDownloadIcon(){
		String imageName;
		if(UserData.isWifiAutoDownload(context)){
			imageName = "myaudio_wifidownload_on";
		}else{
			imageName = "myaudio_wifidownload_off";
		}
		setAutoDownloadIcon
		(imageName);
	}
	
	private void setAutoDownloadIcon(String imageName){
		
		// The drawable is looked up by name at runtime. getIdentifier returns 0 for an unknown
		// name, and getDrawable then throws, so the names passed in must match drawables in this
		// package.
		int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
		
		Drawable drawable= getResources().getDrawable(resId);
		// Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds variant,
		// draws with the drawable's current bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		autoDownButton.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// leftAdapter exists only if refreshLeftList ever ran with a non-empty list.
		if(leftAdapter != null){
			leftAdapter.release();
		}
	}
	
}
