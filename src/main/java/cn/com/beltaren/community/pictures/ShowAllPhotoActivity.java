/*
 * Shows the photos held in the static photos list in a multi-select grid titled with the folder
 * name, sharing SelectedPhotos.photos and SelectConfig.maxCount with AlbumActivity. onCreate runs
 * setupTitle first, because that supplies titleView. Then loadData builds the grid and registers
 * the refresh receiver, bindListeners hands taps to ShowAllPhotoItemClickListener, and
 * updateOkButton syncs the buttons. Preview opens GalleryActivity, and finishing also closes the
 * folder list and album screens.
 */
package cn.com.beltaren.community.pictures;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.ImageGridAdapter;
import cn.com.beltaren.community.pictures.util.PhotoItem;
import cn.com.beltaren.community.pictures.util.SelectConfig;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

import java.util.ArrayList;

public class ShowAllPhotoActivity extends BaseActivity implements View.OnClickListener{
	private GridView gridView;
	ImageGridAdapter adapter;
	/**
	 * Static and public, so whatever it holds when this activity is created is what the grid
	 * shows.
	 */
	public static ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
	private Context context;
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView previewButton;
	private LinearLayout bottomLayout;
	TextView okButton;
	private TextView countText;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_show_all_photo);
		ActivityStack.getInstance().pushActivity(this);
		context = this;
		setupTitle();
		previewButton = (TextView) findViewById(R.id.showallphoto_preview);
		okButton = (TextView) findViewById(R.id.showallphoto_ok_button);
		intent = getIntent();
		// The folderName extra must be present, since length() is called on it directly. Names
		// over eight characters keep their first nine characters plus an ellipsis, so
		// MyCameraPhotos becomes MyCameraP...
		String folderName = intent.getStringExtra("folderName");
		if(folderName.length()>8){
			folderName = folderName.substring(0, 9)+"...";
		}
		titleView.setText(folderName);
		previewButton.setOnClickListener(this);
		loadData();
		bindListeners();
		updateOkButton();
	}
	
	@Override
	protected void setupTitle() {
		super.setupTitle();
		
		titleView = StatusBarUtil.setTitleText(titleBar, R.string.about_by);
		
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		StatusBarUtil.initTitleBar(titleBar);
	}
	
	BroadcastReceiver receiver = new ShowAllPhotoReceiver(this);
	
	@Override
	protected void loadData() {
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Unregistered in onDestroy; the broadcast redraws the grid when GalleryActivity empties
		// the selection.
		this.registerReceiver(this.receiver, filter);
		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		adapter = new ImageGridAdapter(this, photos, SelectedPhotos.photos);
		gridView.setAdapter(adapter);
		okButton = (TextView) findViewById(R.id.showallphoto_ok_button);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.receiver);
	}

	protected void bindListeners() {
		adapter.setItemClickCallback(new ShowAllPhotoItemClickListener(this));
		okButton.setOnClickListener(this);
	}

	/**
	 * Same rules as AlbumActivity.updateOkButton: an empty selection leaves preview and finish
	 * marked selected and without listeners.
	 */
	public void updateOkButton() {
		if (SelectedPhotos.photos.size() > 0) {
			okButton.setText(getResources().getString(R.string.finish_ok)
					+ "(" + SelectedPhotos.photos.size() + "/" + SelectConfig.maxCount
					+ ")");
			previewButton.setSelected(false);
			previewButton.setOnClickListener(this);
			okButton.setSelected(false);
			okButton.setOnClickListener(this);
		} else {
			okButton.setText(getResources().getString(R.string.finish_ok)
					+ "(" + SelectedPhotos.photos.size() + "/" + SelectConfig.maxCount
					+ ")");
			previewButton.setSelected(true);
			previewButton.setOnClickListener(null);
			okButton.setSelected(true);
			okButton.setOnClickListener(null);
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the counts, since GalleryActivity may have removed photos while this screen
		// was stopped.
		updateOkButton();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showallphoto_preview:
			if (SelectedPhotos.photos.size() > 0) {
				// Reuses the incoming intent; GalleryActivity parses this value as an integer.
				intent.putExtra("position", "2");
				intent.setClass(this, GalleryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.showallphoto_ok_button:
			// Disabled at once so that a second tap cannot repeat the close sequence before finish
			// takes effect.
			okButton.setClickable(false);
			ActivityStack.getInstance().finishActivitiesOf(new Class[]{ImageFileActivity.class, AlbumActivity.class});
			finish();
			break;
		}
	}
}
