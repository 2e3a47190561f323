/*
 * Shows the gallery folders as a list of cells built in code, each with a cover image above a
 * "name(count)" label. A tap hands the folder's pictures to ShowAllPhotoActivity through its
 * static photos field, starts that screen and closes the current one.
 */
package cn.com.beltaren.community.pictures.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.community.pictures.AlbumActivity;
import cn.com.beltaren.community.pictures.ShowAllPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the gallery (AlbumActivity.folderList), each with its first picture, name and
 * count. A tap shows the folder's pictures in ShowAllPhotoActivity.
 */
public class FolderAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Holds the same list object as AlbumActivity.folderList, not a copy, so that list must be
	 * filled before the adapter is made or notified.
	 */
	private final List<Folder> folders;

	public FolderAdapter(Context context) {
		this.context = context;
		this.folders = AlbumActivity.folderList != null ? AlbumActivity.folderList
				: new ArrayList<Folder>();
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each cover is a square a third of the screen's width; on a 1080-pixel screen that is 360
		// by 360.
		int size = context.getResources().getDisplayMetrics().widthPixels / 3;
		LinearLayout layout;
		ImageView image;
		TextView text;
		// A reused cell is assumed to come from this adapter, with the image as child 0 and the
		// label as child 1, which is the order in which they are added here.
		if (convertView == null) {
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(image, new LinearLayout.LayoutParams(size, size));
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			layout.addView(text);
		} else {
			layout = (LinearLayout) convertView;
			image = (ImageView) layout.getChildAt(0);
			text = (TextView) layout.getChildAt(1);
		}
		final Folder folder = folders.get(position);
		text.setText(folder.name + "(" + folder.getCount() + ")");
		// getBitmap decodes the first picture on first use, on the thread that binds the view; an
		// empty folder shows no image.
		image.setImageBitmap(folder.photos.isEmpty() ? null : folder.photos.get(0).getBitmap());
		// The listener is set again on every bind because a reused cell may now show a different
		// folder.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A copy of the list is passed, so later changes to the folder's list do not reach
				// the grid, though the PhotoItem objects are the same.
				ShowAllPhotoActivity.photos = new ArrayList<PhotoItem>(folder.photos);
				Intent intent = new Intent(context, ShowAllPhotoActivity.class);
				intent.putExtra("folderName", folder.name == null ? "" : folder.name);
				context.startActivity(intent);
				// The folder screen closes once the grid starts, but only when the context is an
				// Activity.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		return layout;
	}
}
