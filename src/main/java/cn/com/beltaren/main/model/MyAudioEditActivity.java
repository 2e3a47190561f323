/*
 * Edit screen for the saved music list. loadContent resets the selection map to all false for
 * every track in AppMusicState.myMusicList, then binds an EditMusicAdapter over that same list.
 * Select all marks every entry and sets AppMusicState.selectedCount. Delete opens a confirmation
 * dialog only when that count is positive; DismissDialogListener and ConfirmDeleteListener handle
 * its buttons. Leaving through the close button or back rewrites the database from memory, but
 * only when AppMusicState.musicListChanged is set.
 */
package cn.com.beltaren.main.model;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.adapter.EditMusicAdapter;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.view.MyListView;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.dialog.MyDialog;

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
import java.util.HashMap;

/**
 * Edit screen for the saved music list. Selections live in the static map on EditMusicAdapter,
 * keyed by audio id, and the selected count lives in AppMusicState.
 */
public class MyAudioEditActivity extends BaseActivity implements View.OnClickListener{
	EditMusicAdapter adapter;
	private TextView selectAllView;//全选
	private TextView closeView;//关闭
	private LinearLayout deleteView;//删除
	private MyListView listView;
	String TAG = "MyAudioEditActivity";
	
	/**
	 * Built in initResources with memory and disk caching, then handed to the adapter in
	 * loadContent, so it must exist before loadContent runs.
	 */
	protected DisplayImageOptions imageOptions;
	/**
	 * Process-wide singleton, also configured by MyAudioMainActivity. It is initialised in
	 * initResources before the adapter can request images.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaudiolis_edit);
		
		// Order matters: initResources prepares the image options and initViews finds listView,
		// and loadContent uses both.
		initStatusBar();
		initResources();
		initData();
		initViews();
		loadContent();
	}
	@Override
	protected void initResources() {
		super.initResources();
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "acmeapps/cn.com.beltaren/rangkCache");// 获取到缓存的目录地址
		
		// Memory cache limited to 2 * 1024 * 1024 = 2,097,152 bytes, with decoded images held at
		// most 480x800. Three loader threads take requests LIFO, so the newest request loads
		// first. The downloader allows 5000 ms to connect and 30000 ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800)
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
	}
	
	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		StatusBarUtil.setStatusBar(activity, findViewById(R.id.fragment_main_state_bar_view));
		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		selectAllView = (TextView) findViewById(R.id.tv_select_all);
		closeView = (TextView) findViewById(R.id.tv_close);
		deleteView = (LinearLayout) findViewById(R.id.ll_delete);
		listView = (MyListView) findViewById(R.id.myaudio_edit_lisview);
		
		// All three targets route to onClick, which switches on the view id.
		selectAllView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void loadContent() {
		super.loadContent();
		
		// Every track of the current list starts unselected, so the map matches the current list.
		// An empty list gives an empty map.
		HashMap<Integer,Boolean> selech = new HashMap<Integer,Boolean>();
		for (int i = 0; i < AppMusicState.myMusicList.size(); i++) {
			selech.put(AppMusicState.myMusicList.get(i).getKey(), false);
		}
		// The new map replaces the static one before the adapter is built, so the adapter never
		// sees selections left over from an earlier visit.
		EditMusicAdapter.setSelectMap(selech);
		adapter = new EditMusicAdapter(context, AppMusicState.myMusicList, imageOptions, imageLoader);
		listView.setAdapter(adapter);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_all://全选
			// Select all marks every track and sets the count to the list size, so the delete
			// check in ll_delete passes.
			for (int i = 0; i < AppMusicState.myMusicList.size(); i++) {
				EditMusicAdapter.getSelectMap().put(AppMusicState.myMusicList.get(i).getKey(), true);
			}
			AppMusicState.selectedCount = AppMusicState.myMusicList.size();
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_close:
			// 退出之前将内存数据写入数据库
			if(AppMusicState.musicListChanged){
				MedixMusicDao musicDao = new MedixMusicIfcImpl(context);
				musicDao.clear();
				musicDao.saveAll(AppMusicState.myMusicList);
			}
			transitionType = 2;
			finish();
			break;
		case R.id.ll_delete:
			// Deletion goes ahead only with a positive count; at zero a message is shown instead
			// of the dialog.
			if(AppMusicState.selectedCount > 0){
				showDeleteDialog();
			}else{
				DialogUtil.showMessage(context, "没有选择要删的歌曲");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The save below still runs after super.onBackPressed() within this same call, repeating
		// the close-button path.
		super.onBackPressed();
		// 退出之前将内存数据写入数据库
		if(AppMusicState.musicListChanged){
			MedixMusicDao musicDao = new MedixMusicIfcImpl(context);
			musicDao.clear();
			musicDao.saveAll(AppMusicState.myMusicList);
		}
		transitionType = 2;
		finish();
	}
	
	/*删除*/
	private void showDeleteDialog() {
		// Both dialog listeners receive this activity, so their button handlers can act on it.
		final MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setMessage(R.string.dialog_msg_sure_delete);
		builder.setNegativeButton(R.string.btn_cancel,
				new DismissDialogListener(this));
		builder.setPositiveButton(R.string.btn_ok,new ConfirmDeleteListener(this));
		builder.create().show();
	}

}
