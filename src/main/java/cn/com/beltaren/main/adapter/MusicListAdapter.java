/*
 * Binds MusicItem rows for a list: title, author, buy and like counts, up to four comma-separated
 * tag labels, and a cover loaded asynchronously through BbsImageListener. Row views are recycled
 * through a ViewHolder kept as the view's tag, so each bind sets every visibility explicitly, both
 * for the divider and in bindTagLabels. Any exception during binding is caught and printed in
 * getView, and the row's remaining fields keep what they showed before.
 */
package cn.com.beltaren.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.model2.MusicItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MusicListAdapter extends BaseAdapter
{

	private Context context;
	private int selectedIndex = -1;

	private List<MusicItem> items;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;

	public MusicListAdapter(Context context, List<MusicItem> items,
			DisplayImageOptions options,
			ImageLoader imageLoader)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.displayOptions = options;
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps the caller's list rather than a copy, then rebinds the visible rows.
	 */
	public void setItems(List<MusicItem> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflating and looking up the children happens only for a fresh row, while a recycled row
		// takes its holder from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_myaudio_2_item_2,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.my_audio_bbs_title);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.my_audio_bbs_iv);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.my_audio_bbs_autor);
			holder.buyView = (TextView) convertView
					.findViewById(R.id.my_audio_bbs_buy);
			holder.likeView = (TextView) convertView
					.findViewById(R.id.my_audio_bbs_like);
			holder.tag1View = (TextView) convertView
					.findViewById(R.id.tv_label_tip_1);
			holder.tag2View = (TextView) convertView
					.findViewById(R.id.tv_label_tip_2);
			holder.tag3View = (TextView) convertView
					.findViewById(R.id.tv_label_tip_3);
			holder.tag4View = (TextView) convertView
					.findViewById(R.id.tv_label_tip_4);

			holder.dividerView = convertView
					.findViewById(R.id.firstnullwhite);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider is hidden on the first row only, and it must be reset on every bind because
		// a recycled first-row view may later show another position.
		if (position == 0)
		{
			holder.dividerView.setVisibility(View.GONE);
		} else
		{
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		// Fields are bound in order, so a failure stops the rest. Example: a null labels string
		// throws in bindTagLabels, so the cover is not requested and the tags and cover keep the
		// recycled row's old values.
		try
		{
			holder.titleView.setText(items.get(position).getTitle());
			holder.authorView.setText(items.get(position).getAuthor());
			holder.buyView
					.setText(new StringBuilder(String.valueOf(items.get(
							position).getBuyCount())).toString());

			holder.likeView
					.setText(new StringBuilder(String.valueOf(items.get(
							position).getLikeCount())).toString());
			bindTagLabels(holder, position);

			loadCover(holder, position);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	private void bindTagLabels(ViewHolder holder, int position)
	{
		String mark = (items.get(position)).getLabels();
		// Trailing empty parts are dropped by split. Example: "a,b," gives two parts, tags 1 and 2
		// show "a" and "b", and tags 3 and 4 are hidden. An empty string gives one empty part, so
		// tag 1 shows blank text.
		String[] markArray = mark.split(",");
		if (markArray.length == 1)
		{
			holder.tag1View.setText(markArray[0]);
			holder.tag1View.setVisibility(View.VISIBLE);
			holder.tag2View.setVisibility(View.GONE);
			holder.tag3View.setVisibility(View.GONE);
			holder.tag4View.setVisibility(View.GONE);
		} else if (markArray.length == 2)
		{
			holder.tag1View.setText(markArray[0]);
			holder.tag1View.setVisibility(View.VISIBLE);
			holder.tag2View.setText(markArray[1]);
			holder.tag2View.setVisibility(View.VISIBLE);
			holder.tag3View.setVisibility(View.GONE);
			holder.tag4View.setVisibility(View.GONE);
		} else if (markArray.length == 3)
		{
			holder.tag1View.setText(markArray[0]);
			holder.tag1View.setVisibility(View.VISIBLE);
			holder.tag2View.setText(markArray[1]);
			holder.tag2View.setVisibility(View.VISIBLE);
			holder.tag3View.setText(markArray[2]);
			holder.tag3View.setVisibility(View.VISIBLE);
			holder.tag4View.setVisibility(View.GONE);
		} else if (markArray.length == 4)
		{
			holder.tag1View.setText(markArray[0]);
			holder.tag1View.setVisibility(View.VISIBLE);
			holder.tag2View.setText(markArray[1]);
			holder.tag2View.setVisibility(View.VISIBLE);
			holder.tag3View.setText(markArray[2]);
			holder.tag3View.setVisibility(View.VISIBLE);
			holder.tag4View.setText(markArray[3]);
			holder.tag4View.setVisibility(View.VISIBLE);
		} else
		{
			// Five or more parts hide all four labels.
			holder.tag1View.setVisibility(View.GONE);
			holder.tag2View.setVisibility(View.GONE);
			holder.tag3View.setVisibility(View.GONE);
			holder.tag4View.setVisibility(View.GONE);
		}

	}

	private void loadCover(ViewHolder holder, int position)
	{

		// getIdentifier returns 0 when no drawable has this name.
		int errorIcon = context.getResources().getIdentifier("audio_notloaded",
				"drawable", context.getPackageName());

		String file_path = items.get(position).getImageUrl();

		// A null URL fails the first equals call, and the exception reaches getView's catch, so
		// the cover is left unchanged.
		if (file_path == ""
				|| file_path.equals("")
				|| file_path.equals(null)
				|| file_path.length() <= 0)
		{
			holder.coverView.setImageResource(errorIcon);
		} else
			try
			{
				// No target view is passed, so BbsImageListener writes into the holder captured
				// here whenever the result arrives.
				imageLoader.loadImage(file_path, displayOptions,
						new BbsImageListener(this, holder, errorIcon));
			} catch (Exception e)
			{
				holder.coverView.setImageResource(errorIcon);
			}
	}

	/**
	 * Stores the index and rebinds all visible rows.
	 */
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of one row, stored as the row's tag so that reuse skips findViewById.
	 */
	class ViewHolder
	{
		TextView titleView;
		ImageView coverView;
		TextView authorView;
		TextView buyView;
		TextView likeView;

		TextView tag1View;
		TextView tag2View;
		TextView tag3View;
		TextView tag4View;

		View dividerView;
	}

}
