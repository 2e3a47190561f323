/*
 * Feeds an endlessly scrolling banner: getCount reports Integer.MAX_VALUE, and each position maps
 * onto the ad list by remainder to load that ad's image and title. Tapping a banner hands the
 * adapter and raw position to BannerClickListener. openUrl opens a link in an external viewer and
 * shows a toast when that fails.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.AdItem;
import cn.com.beltaren.util.common.tools.PathUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class ViewFlowAdImageAdapter extends BaseAdapter {

	/**
	 * Only its length is used, by getItem when there are no ads.
	 */
	private int[] placeholderImages = new int[] {
		R.drawable.ic_launcher,
		R.drawable.ic_launcher,
		R.drawable.ic_launcher,
		R.drawable.ic_launcher,
		R.drawable.ic_launcher
	};
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	Context context;
	List<AdItem> items;

	/**
	 * Leaves items and imageLoader null; getView needs the four-argument constructor and a
	 * non-empty list.
	 */
	public ViewFlowAdImageAdapter(Context context) {
		this.context = context;
	}
	
	public ViewFlowAdImageAdapter(Context context, List<AdItem> items, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.context = context;
		this.items = items;
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int arg0) {
		if(items != null && items.size() > 0){
			return items.size();
		}else{
			return placeholderImages.length;
		}
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if(arg1 == null){
			arg1 = LayoutInflater.from(context).inflate(R.layout.item_image_flow, arg2, false);
		}
		
		// Position modulo list size picks the ad, so with 3 ads position 7 shows ad 1.
		imageLoader.displayImage(items.get(arg0 % items.size()).getImageUrl(),
				new ImageViewAware((ImageView) arg1.findViewById(R.id.image), false), displayOptions);
		((TextView)arg1.findViewById(R.id.title)).setText(items.get(arg0 % items.size()).getTitle());
		
		arg1.setOnClickListener(new BannerClickListener(this, arg0));
		return arg1;
	}

	/**
	 * 打开Url
	 */
	public void openUrl(String url){
		try{
			// Any failure, such as no app able to handle the link, ends in the toast rather than a
			// crash.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
			PathUtils.showToast(context, R.string.toast_msg_has_no_brower);
		}
	}
	
}
