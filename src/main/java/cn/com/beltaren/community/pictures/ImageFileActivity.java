/*
 * Shows the photo folders in a grid backed by FolderAdapter and pushes itself onto ActivityStack,
 * so GalleryActivity and ShowAllPhotoActivity can close it when choosing ends.
 */
package cn.com.beltaren.community.pictures;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.FolderAdapter;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class ImageFileActivity extends BaseActivity{
	private FolderAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		ActivityStack.getInstance().pushActivity(this);
		initViews();
		// setupTitle runs after initViews, which has already made the title divider visible.
		setupTitle();

	}

	@Override
	protected void initViews() {
		GridView gridView = (GridView)findViewById(R.id.fileGridView);
		adapter = new FolderAdapter(this);
		gridView.setAdapter(adapter);
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void setupTitle() {
		super.setupTitle();
		
		StatusBarUtil.initTitleBar(titleBar);
		StatusBarUtil.setTitleText(titleBar, R.string.photo);
		
	}

	
}
