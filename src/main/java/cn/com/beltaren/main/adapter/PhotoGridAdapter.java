/*
 * Supplies thumbnail cells for a grid of photos. Each cell gets a minimum width and height of one
 * column: a third of the screen width minus 40dp. Its image loads through the shared image loader
 * with a PhotoThumbnailLoadListener, which may replace it with a cropped square. ConsultAdapter
 * creates a new instance for each consultation row it binds.
 */
package cn.com.beltaren.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.util.image.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PhotoEntity> items;
	private DisplayImageOptions imageOptions;

	protected ImageLoader imageLoader;

	private int thumbnailSize;

	int columnWidth = 0;

	public PhotoGridAdapter(Context context, List<PhotoEntity> items, DisplayImageOptions imageOptions, ImageLoader imageLoader) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;

		thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		// The cast requires the context to be an Activity; the result is read by
		// PhotoThumbnailLoadListener as the crop size.
		columnWidth = (ImageUtil.getScreenWidth((Activity) context) - ImageUtil.dipToPx(context, 40)) / 3;

	}

	public void setItems(List<PhotoEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PhotoViewHolder();
			convertView = inflater.inflate(R.layout.activity_doc_pic_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.doc_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhotoViewHolder) convertView.getTag();
		}
		// Equal minimum width and height make each cell at least one column square.
		viewHolder.image.setMinimumWidth(columnWidth);
		viewHolder.image.setMinimumHeight(columnWidth);
		bindImage(viewHolder, position);
		return convertView;
	}

	private void bindImage(PhotoViewHolder viewHolder, int position) {
		// The false flag tells the view wrapper not to use the view's current measured size when
		// the loader picks a decode size; a new listener per bind ties the result to this holder.
		imageLoader.displayImage(items.get(position).getUrl(), new ImageViewAware(viewHolder.image, false),
				imageOptions, new PhotoThumbnailLoadListener(this, viewHolder));
	}

	class PhotoViewHolder {
		ImageView image;
	}

}
