/*
 * Supplies list rows for a list of categories, each with an icon and a title, and marks one row as
 * selected. getView reuses rows through a holder stored in the view tag, sets the selected state
 * and the padding, then binds the icon and the title. The first two positions get fixed bundled
 * drawables. Later positions load their icon from the item's tag string through the shared image
 * loader, and an AudioIconLoadListener updates the holder. The title is the item's name when the
 * locale is Chinese, and its file path otherwise.
 */
package cn.com.beltaren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.model2.ClassInfo;
import cn.com.beltaren.util.LocaleUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @描述: 用户的声音图标服
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ClassInfo> items;
	private DisplayImageOptions imageOptions;

	protected ImageLoader imageLoader;

	// 记录正在点击的位置
	private int selectedPosition = 0;

	/**
	 * Moving the selection needs every visible row rebound, which notifyDataSetChanged triggers;
	 * the position is not range-checked.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public CategoryAdapter(Context context, List<ClassInfo> items, DisplayImageOptions imageOptions, ImageLoader imageLoader) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageOptions = imageOptions;
		this.imageLoader = imageLoader;
	}

	public void setItems(List<ClassInfo> items) {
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
		AudioViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AudioViewHolder();
			convertView = inflater.inflate(R.layout.activity_myaudio_2_item_1, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.my_audio_text);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.my_audio_iv);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.my_audio_main);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AudioViewHolder) convertView.getTag();
		}
		// Recycled views keep their old selected state, so both branches set it explicitly.
		if (selectedPosition == position) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		int p = dpToPx(5);
		// Every row gets 5dp on the left, top and bottom; only the last row also keeps 5dp on the
		// right.
		if(position==items.size()-1){
			viewHolder.container.setPadding(p, p, p, p);
		}
		else{
			viewHolder.container.setPadding(p, p, 0, p);
		}
		bindIcon(viewHolder, position);
		if (LocaleUtil.isChinese(context)) {

			viewHolder.title.setText(items.get(position).getName());
		} else {
			viewHolder.title.setText(items.get(position).getFilePath());
		}
		return convertView;  
	}
	private int dpToPx(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest by adding 0.5 in the value's sign direction before truncating; e.g.
		// 5dp at density 1.5 gives 0.5 + 7.5 = 8.0, so 8px.
		return (int) ((dpValue >= 0 ? 1 : -1) * 0.5f + dpValue * scale);
	}
	/**
	 * Drawable id for an icon that has not loaded; it stays 0 until bindIcon handles a position of
	 * 2 or more.
	 */
	int notLoadedIconId = 0;

	private void bindIcon(AudioViewHolder viewHolder, int position) {
		// Positions 0 and 1 use fixed drawables looked up by name and ignore the item's tag;
		// cancelling first stops an earlier row's pending download from later overwriting them on
		// a recycled view.
		if (position == 0) {
			int id = context.getResources().getIdentifier("weekly_selection", "drawable", context.getPackageName());
			imageLoader.cancelDisplayTask(viewHolder.icon);
			viewHolder.icon.setImageResource(id);
		} else if (position == 1) {
			int id = context.getResources().getIdentifier("all_rank", "drawable", context.getPackageName());
			imageLoader.cancelDisplayTask(viewHolder.icon);
			viewHolder.icon.setImageResource(id);
		} else {
			notLoadedIconId = context.getResources().getIdentifier("audio_notloaded", "drawable", context.getPackageName());
			// A null or empty tag means there is no icon URI, so any pending load is cancelled and
			// the placeholder is shown.
			if (items.get(position).getTag() == null || items.get(position).getTag() == "" || items.get(position).getTag().equals("")
					|| items.get(position).getTag().length()<=0) {
				imageLoader.cancelDisplayTask(viewHolder.icon);
				viewHolder.icon.setImageResource(notLoadedIconId);
			} else {
				try {
					// The tag is used as the image URI; a new listener per bind ties the callbacks
					// to this holder.
					imageLoader.displayImage(items.get(position).getTag(), viewHolder.icon, imageOptions, new AudioIconLoadListener(this, viewHolder));
				} catch (Exception e) {
					viewHolder.icon.setImageResource(notLoadedIconId);
				}
			}
		}
	}

	class AudioViewHolder {
		TextView title;
		LinearLayout container;
		ImageView icon;
	}

}
