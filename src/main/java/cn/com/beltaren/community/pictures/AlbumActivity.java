/*
 * Lets the user pick photos from every album folder in one grid: either a single photo (Leaflets
 * mode, the default) or several, up to a limit set per mode. loadData reads the intent, sets
 * SelectConfig.maxCount, flattens all folders into photos and builds the grid and bottom bar.
 * bindListeners then hands item taps to AlbumItemClickListener, and updateOkButton keeps the
 * buttons in step with the static SelectedPhotos.photos list that GalleryActivity and
 * ShowAllPhotoActivity also use. A registered receiver redraws the grid when another screen
 * broadcasts data.broadcast.action, and finish always returns result code 3.
 */
package cn.com.beltaren.community.pictures;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.AlbumManager;
import cn.com.beltaren.community.pictures.util.Folder;
import cn.com.beltaren.community.pictures.util.ImageGridAdapter;
import cn.com.beltaren.community.pictures.util.PhotoItem;
import cn.com.beltaren.community.pictures.util.SelectConfig;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener{
	private GridView gridView;
	private TextView emptyText;
	ImageGridAdapter adapter;
	private AlbumManager albumManager;
	private Button rightButton;
	public static Bitmap bitmap;
	private Intent intent;
	private Context context;
	private RelativeLayout bottomLayout;
	private TextView previewButton;
	private boolean consultDoc=false;
	public static List<Folder> folderList;
	ArrayList<PhotoItem> photos;
	TextView okButton;
	/**
	 * Placeholder decoded in loadData; BitmapLoadThread falls back to it when a decode yields
	 * nothing.
	 */
	public static Bitmap addPicturesBitmap;
	/**
	 * True unless the intent passes Leaflets=false; in that mode a tap picks one photo and closes
	 * the screen, and the bottom bar is hidden.
	 */
	boolean isLeaflets = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		ActivityStack.getInstance().pushActivity(this);
		context = this;
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Registered here and unregistered in onDestroy; the receiver field is already set because
		// Java runs field initializers before onCreate is called.
		this.registerReceiver(this.receiver, filter);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);
		// loadData must run before bindListeners and updateOkButton, because it creates the
		// adapter, okButton and previewButton that they use.
		loadData();
		bindListeners();
		
		updateOkButton();
	}
	
	BroadcastReceiver receiver = new AlbumReceiver(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.receiver);
	}

	@Override
	protected void loadData() {
		if(getIntent()!=null){
			isLeaflets = getIntent().getBooleanExtra("Leaflets", true);
		}
		if(getIntent().hasExtra("consultdoc")){
			consultDoc=getIntent().getBooleanExtra("consultdoc", false);
		}
		// The limit is static, so the value set here is also what ShowAllPhotoActivity and
		// GalleryActivity show: 3 in consult mode, otherwise 9.
		if(consultDoc){
			SelectConfig.maxCount=3;
			AppMusicState.consultDocMode=true;
		}else{
			SelectConfig.maxCount=9;
		}
		
		addPicturesBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_pictures);
		albumManager = AlbumManager.getInstance();
		albumManager.init(getApplicationContext());
		folderList = albumManager.getFolders(false);
		
		photos = new ArrayList<PhotoItem>();
		// Folders are flattened in order, so a grid position indexes straight into photos, which
		// AlbumItemClickListener relies on.
		for (int i = 0; i < folderList.size(); i++) {
			photos.addAll(folderList.get(i).photos);
		}
		setupTitle();
		previewButton = (TextView) findViewById(R.id.preview);
		previewButton.setOnClickListener(this);
		intent = getIntent();
		intent.getExtras();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter shares the static SelectedPhotos.photos list, so selections made in other
		// screens show up here once the grid is refreshed.
		adapter = new ImageGridAdapter(this, photos, SelectedPhotos.photos);
		gridView.setAdapter(adapter);
		emptyText = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(emptyText);
		
		okButton = (TextView) findViewById(R.id.ok_button);
		// The label shows selected/limit, so two photos under a limit of 9 give the finish text
		// followed by (2/9).
		okButton.setText(getResources().getString(R.string.finish_ok)
				+ "("+SelectedPhotos.photos.size()+"/"+SelectConfig.maxCount+")");
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		if(isLeaflets){
			bottomLayout.setVisibility(View.GONE);
		}else{
			bottomLayout.setVisibility(View.VISIBLE);		
		}
	}
	

	@Override
	protected void setupTitle() {
		super.setupTitle();
		

		StatusBarUtil.setTitleText(titleBar, R.string.choose_photo);
		rightButton = StatusBarUtil.addRightButton(this, R.string.album);
		rightButton.setOnClickListener(this);
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		
		StatusBarUtil.initTitleBar(titleBar);
	}

	protected void bindListeners() {
		adapter.setItemClickCallback(new AlbumItemClickListener(this));

		okButton.setOnClickListener(this);
	}

	/**
	 * Removes item only if it is already selected and returns true in that case;
	 * AlbumItemClickListener shows the limit toast when this returns false.
	 */
	final boolean toggleSelection(PhotoItem item) {
		boolean isUnselected = false;
		if (SelectedPhotos.photos.contains(item)) {
			SelectedPhotos.photos.remove(item);
			okButton.setText(getResources().getString(R.string.finish_ok)
					+ "("+SelectedPhotos.photos.size()+"/"+SelectConfig.maxCount+")");
			isUnselected = true;
		}
		return isUnselected;
	}

	/**
	 * With nothing selected, preview and finish are marked selected and lose their listeners, so
	 * tapping them does nothing until a photo is chosen.
	 */
	public void updateOkButton() {
		if (SelectedPhotos.photos.size() > 0) {
			okButton.setText(getResources().getString(R.string.finish_ok)
					+ "("+SelectedPhotos.photos.size()+"/"+SelectConfig.maxCount+")");
			previewButton.setSelected(false);
			previewButton.setOnClickListener(this);
			okButton.setSelected(false);
			okButton.setOnClickListener(this);
		} else {
			okButton.setText(getResources().getString(R.string.finish_ok)
					+ "("+SelectedPhotos.photos.size()+"/"+SelectConfig.maxCount+")");
			previewButton.setSelected(true);
			previewButton.setOnClickListener(null);
			okButton.setSelected(true);
			okButton.setOnClickListener(null);
		}
	}

	@Override
	protected void onRestart() {
		// The selection may have changed in GalleryActivity or ShowAllPhotoActivity while this
		// screen was stopped.
		updateOkButton();
		super.onRestart();
	}

	@Override
	public void finish() {
		// Every call to finish, including the ok button and the single-pick path, returns code 3
		// with ImmShow set to true.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("ImmShow", true);
		intent.putExtras(bundle);
		setResult(3,intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_right2:
			// Reuses the incoming intent, so its Leaflets and consultdoc extras travel on to
			// ImageFileActivity.
			this.intent.setClass(this, ImageFileActivity.class);
			startActivity(this.intent);
			break;
		case R.id.ok_button:
			finish();
			break;
			case R.id.preview:
				if (SelectedPhotos.photos.size() > 0) {
					// GalleryActivity parses this string with Integer.parseInt, so it must stay
					// numeric.
					this.intent.putExtra("position", "1");
					this.intent.setClass(this, GalleryActivity.class);
					startActivity(this.intent);
				}
				break;
		}
	}
}
