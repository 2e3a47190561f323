/*
 * Previews the current selection as swipeable, zoomable pages, one PhotoView per entry of
 * SelectedPhotos.photos, and lets the user delete the shown photo or finish choosing.
 * GalleryPageListener keeps currentIndex on the visible page. deleteCurrent uses that index to
 * remove the same entry from both the selection and views, then rebuilds the pager. Deleting the
 * last photo clears the selection, broadcasts data.broadcast.action so AlbumActivity and
 * ShowAllPhotoActivity redraw their grids, and closes the screen; send closes the picker screens.
 */
package cn.com.beltaren.community.pictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.SelectConfig;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.zoom.PhotoView;
import cn.com.beltaren.util.omeview.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout layout;
	private Intent intent;
	private Context context;
	private PhotoPagerAdapter pagerAdapter;
	private int currentPosition;
	int currentIndex = 0;

	private ArrayList<View> views = null;
	private ViewPagerFixed viewPager;

	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> paths = new ArrayList<String>();
	public List<String> titles = new ArrayList<String>();
	private Button deleteButton;
	private TextView titleView;
	private TextView sendButton;

	private ViewPager.OnPageChangeListener pageListener = new GalleryPageListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		context = this;
		setupTitle();
		sendButton = (TextView) findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		intent = getIntent();
		intent.getExtras();
		// The position extra must be present and numeric; AlbumActivity passes 1 and
		// ShowAllPhotoActivity passes 2.
		currentPosition = Integer.parseInt(intent.getStringExtra("position"));
		updateSendButton();
		viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
		viewPager.setOnPageChangeListener(pageListener);
		// One page per selected photo, built in selection order, so page index equals index in
		// SelectedPhotos.photos.
		for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
			addPage(SelectedPhotos.photos.get(i).getBitmap());

		}
		pagerAdapter = new PhotoPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// The starting page comes from the ID extra, which defaults to the first page.
		int id = intent.getIntExtra("ID", 0);
		viewPager.setCurrentItem(id);
	}

	@Override
	protected void setupTitle() {
		super.setupTitle();
		
		deleteButton = StatusBarUtil.addRightButton(this, R.string.delete_photo);
		deleteButton.setOnClickListener(this);
		StatusBarUtil.setTitleText(titleBar, R.string.preview);
		
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		StatusBarUtil.initTitleBar(titleBar);
	}

	/**
	 * views stays null when the selection is empty, and PhotoPagerAdapter treats null as zero
	 * pages.
	 */
	private void addPage(Bitmap bitmap) {
		if (views == null) {
			views = new ArrayList<View>();
		}
		PhotoView v = new PhotoView(this);
		v.setBackgroundColor(Color.BLACK);
		v.setImageBitmap(bitmap);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		views.add(v);
	}

	private void deleteCurrent() {
		// Removing the last page clears everything instead of leaving an empty pager.
		if (views.size() == 1) {
			SelectedPhotos.photos.clear();
			SelectedPhotos.count = 0;
			sendButton.setText(getResources().getString(R.string.finish_ok)
					+ "(" + SelectedPhotos.photos.size() + "/" + SelectConfig.maxCount
					+ ")");
			this.sendBroadcast(new Intent("data.broadcast.action"));
			finish();
		} else {
			// With three pages and page 1 showing, index 1 leaves both lists, the label drops to
			// (2/9) under a limit of 9, and the pager redraws from the shortened views.
			SelectedPhotos.photos.remove(currentIndex);
			SelectedPhotos.count--;
			// Existing children are detached first; together with getItemPosition returning -2,
			// this makes the pager re-add every remaining page.
			viewPager.removeAllViews();
			views.remove(currentIndex);
			// Passing the same list again is what refreshes the adapter's cached count.
			pagerAdapter.setViews(views);
			sendButton.setText(getResources().getString(R.string.finish_ok)
					+ "(" + SelectedPhotos.photos.size() + "/" + SelectConfig.maxCount
					+ ")");
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public void updateSendButton() {
		// The label is only rewritten when something is selected; an empty selection just marks
		// the button selected and drops its listener.
		if (SelectedPhotos.photos.size() > 0) {
			sendButton.setText(getResources().getString(R.string.finish_ok)
					+ "(" + SelectedPhotos.photos.size() + "/" + SelectConfig.maxCount
					+ ")");
			sendButton.setSelected(false);
			sendButton.setOnClickListener(this);
		} else {
			sendButton.setSelected(true);
			sendButton.setOnClickListener(null);
		}
	}

	class PhotoPagerAdapter extends PagerAdapter {

		/**
		 * Cached from views.size(), so getCount stays stale until setViews runs after the list
		 * changes.
		 */
		private int count;
		private ArrayList<View> views;

		public PhotoPagerAdapter(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		public void setViews(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		/**
		 * Positions map into views by modulo count, so position 5 with 3 pages picks view 2.
		 */
		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPagerFixed) container).removeView(views.get(position
					% count));

		}

		/**
		 * The view itself is the page key, which is why isViewFromObject compares by identity; an
		 * exception from addView is ignored and the view is still returned.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPagerFixed) container).addView(
						views.get(position % count), 0);
			} catch (Exception e) {
			}

			return views.get(position % count);

		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0 == arg1;
			
		}

		@Override
		public int getCount() {
			return count;
		}

		// -2: no fixed position, so every page is rebuilt after a change
		@Override
		public int getItemPosition(Object object){
			return -2;
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_right2:
			deleteCurrent();
			break;
		case R.id.send_button:
			// Finishes the picker screens held by ActivityStack before finishing this one.
			ActivityStack.getInstance().finishActivitiesOf(new Class[]{AlbumActivity.class, ImageFileActivity.class, ShowAllPhotoActivity.class});
			finish();
			break;
		}
	}
}
