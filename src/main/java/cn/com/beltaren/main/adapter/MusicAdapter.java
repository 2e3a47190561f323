/*
 * Shows audio items as rows with a cover, a scrolling title, and a playing or paused indicator on
 * the row whose mix id equals the playing audio id stored in UserData. Covers load asynchronously
 * through ImageLoader, and PlayImageLoadListener writes the placeholder or loaded bitmap into the
 * row's holder. Each getView reads the global MusicUtil.isPaused flag and the stored audio id, so
 * rows only reflect playback changes after a redraw such as setItems or setSelectedIndex triggers.
 */
package cn.com.beltaren.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount dereferences it, so a null list throws.
	 */
	private List<AudioItem> items;
	private boolean hidden = false;
	private Bitmap defaultBitmap = null;
	private Bitmap loadingBitmap = null;
	private LayoutInflater inflater;
	private int selectedIndex = -1;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader;

	public MusicAdapter(Context context, List<AudioItem> items,DisplayImageOptions options,ImageLoader imageLoader) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	public void setItems(List<AudioItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_play_item, null);
			holder.titleView = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.iv_play_text);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.iv_play_view);
			holder.playingView = (ProgressBar) convertView
					.findViewById(R.id.iv_playing);
			holder.pauseView = (ImageView) convertView
					.findViewById(R.id.iv_pause);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.audio_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loadCover(holder, position);
		holder.titleView.setText(items.get(position).getTitle());
		// Only the row whose mix id matches the stored playing audio id shows an indicator. All other
		// rows hide both, because rows are recycled.
		if (UserData.getPlayingAudioId(context) == items.get(position)
				.getMixId()) {
			// isPaused true shows the progress bar view; false shows the pause image.
			if (MusicUtil.isPaused) {
				holder.playingView.setVisibility(View.VISIBLE);
				holder.pauseView.setVisibility(View.GONE);
			} else {
				holder.playingView.setVisibility(View.GONE);
				holder.pauseView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.playingView.setVisibility(View.GONE);
			holder.pauseView.setVisibility(View.GONE);
		}
		// Only the last row gets right padding 20; every other row ends with padding 10 from the
		// final setPadding.
		if (position == items.size() - 1) {
			holder.container.setPadding(0, 2, 20, 2);
		} else {
			if (items.size() == 3) {
				if (position == items.size() - 1) {
					holder.container.setPadding(0, 2, 20, 2);
				} else {
					holder.container.setPadding(0, 2, 10, 2);
				}
			}
			holder.container.setPadding(0, 2, 10, 2);
		}
		return convertView;
	}

	/**
	 * Uses the drawable named audio_notloaded as the placeholder; getIdentifier returns 0 if it is
	 * missing.
	 */
	private void loadCover(final ViewHolder holder, final int position) {
		int coverResourceId = context.getResources().getIdentifier(
				"audio_notloaded", "drawable", context.getPackageName());
		
		// Loading starts only for a non-null, non-empty URL; otherwise, or if the request throws,
		// the placeholder is set at once.
		if(items.get(position).getCoverUrl() != null&&items.get(position).getCoverUrl() != ""&&!items.get(position).getCoverUrl().equals("")&&!items.get(position).getCoverUrl().equals(null)&&items.get(position).getCoverUrl().length()>0){
			  try{
				  // loadImage targets no view, so PlayImageLoadListener writes the result into
				  // this holder's coverView.
				  imageLoader.loadImage(items.get(position).getCoverUrl(), options, new PlayImageLoadListener(this,holder,coverResourceId));
			  }catch (Exception e) {
				  holder.coverView.setImageResource(coverResourceId);
			}
		}else{
			  holder.coverView.setImageResource(coverResourceId);
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	/**
	 * Cached in the row's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		AlwaysMarqueeTextView titleView;
		ImageView coverView;
		ProgressBar playingView;
		ImageView pauseView;
		LinearLayout container;
	}
}
