/*
 * Feeds a post's photos into a grid of at most three cells. Each cell gets a minimum square size
 * of a third of the screen minus margins and loads its image through ThumbnailLoadListener. When
 * more than three photos exist, the third cell shows the total count.
 */
package cn.com.beltaren.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class PhotoGridAdapter extends BaseListAdapter<PhotoEntity> {
	
	private int thumbnailSize;
	/**
	 * Cell side in pixels; ThumbnailLoadListener reads it to crop loaded bitmaps to the same
	 * square.
	 */
	int photoSize = 0;
	
	public PhotoGridAdapter(Context context, DisplayImageOptions options,
			ImageLoader imageLoader) {
		super(context, options, imageLoader);
		thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		photoSize = (ImageUtil.getScreenWidth((Activity) context) - ImageUtil.dip2px(context, 40)) / 3;
	}

	@Override  
	public int getCount() {
		// Caps the cell count at three, e.g. five photos give three cells; a null list gives zero.
		int count = 0;
		if(list!=null){
			//此处判断是否大于3，大于3，只展示3张
			if(list.size() > 3){
				count = 3;
			}else{
				count = list.size();
			}
		}
		return count;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public void setThumbnailSize(int length) {
		if(length != thumbnailSize){
			thumbnailSize = length;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoEntity entity = list.get(position);
		if(convertView==null){
			convertView=inflater.inflate(R.layout.photo_layout, parent,false);
		}
		ImageView photo = ViewHolder.findView(convertView, R.id.photo);
		TextView total = ViewHolder.findView(convertView, R.id.photo_gridview_item_tv_total);
		
		photo.setMinimumWidth(photoSize);
		photo.setMinimumHeight(photoSize);
		
		//第三张图片显示是否超过三张，如果超过三张，显示总数
		imageLoader.displayImage(entity.getImageUrl(), 
				new ImageViewAware(photo, false), options,new ThumbnailLoadListener(this, photo));
		// With five photos, the third cell (position 2) shows 共5张. Every other cell hides the
		// label, which recycled views need.
		if (position==2) {
			if (list.size()>3) {
				total.setVisibility(View.VISIBLE);
				total.setText("共"+list.size()+"张 ");
			}else{
				total.setVisibility(View.GONE);
			}
			
		}else{
			total.setVisibility(View.GONE);
		}
		return convertView;
	}

}
