/*
 * Shows a post's photos as a list of images, each starting as a square of the given size. A
 * PictureSizeListener then reshapes each image to that width with the photo's aspect ratio. A
 * PictureClickListener opens the viewer at the tapped index.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片显示
 */

public class PictureAdapter extends BaseListAdapter<PhotoEntity> {

	/**
	 * Target width in pixels, also read by the size and click listeners.
	 */
	int imageSize;

	public PictureAdapter(Context mContext,
			DisplayImageOptions mListener,
			ImageLoader mHandler, int size) {
		super(mContext, mListener, mHandler);
		this.imageSize = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoEntity item = items.get(position);

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.details_pic_item, parent, false);
		}

		// 控件
		View line = ViewHolder.findView(view, R.id.line);
		//初始的时候分割线不显示
		if (position == 0){
			// The first row hides the divider. Both branches set visibility explicitly so a
			// recycled view doesn't keep the previous row's state.
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		
		ImageView pictrue = (ImageView) ViewHolder.findView(view, R.id.dynamic_item_image);
		ViewGroup.LayoutParams layoutParams = pictrue.getLayoutParams();
		// These params are changed in place to form a square placeholder. PictureSizeListener
		// replaces them once the photo's size is known.
		layoutParams.width =  this.imageSize;
		layoutParams.height = this.imageSize;

		Log.e("photo", "下载图片之前。。。。。高度是：： "+item.getUrl());
		imageLoader.displayImage(item.getUrl(), new ImageViewAware(
				pictrue, false), displayOptions,new PictureSizeListener(this,item));
		
		pictrue.setOnClickListener(new PictureClickListener(this, position));

		return view;
	}
}
