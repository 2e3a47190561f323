/*
 * List adapter for the playlist screen, where each row shows an AudioItem's title, author, cover,
 * download badge and play marker, plus a share button. Row state comes from audioList and from
 * static maps and flags in AppMusicState, UserData and MusicUtil, which are read again on every
 * bind. A DownloadReceiver registered in the constructor listens for the download broadcast and
 * rebinds or reloads the list, and release must be called to unregister it. The share button opens
 * SharePopup through ShareClickListener, and the popup's download choice comes back through
 * DownloadDialogListener.
 */
package cn.com.beltaren.main.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.main.view.PrintBarView;
import cn.com.beltaren.main.view.SharePopup;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
	/**
	 * context, audioList, musicDao and placeholderId are package-private so the listener classes
	 * in this package can read them.
	 */
	Context context;
	List<AudioItem> audioList;
	private LayoutInflater inflater;
	MedixMusicDao musicDao;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Handler handler = new AdapterHandler(this);
	private LinearLayout parentLayout;
	private DownloadReceiver receiver;
	/**
	 * Resource id of the audio_notloaded drawable, recomputed by bindCover on each bind; it is 0
	 * before the first bind or if no such drawable exists.
	 */
	int placeholderId = 0;

	public PlaylistAdapter(Context context, List<AudioItem> audioList,
			DisplayImageOptions displayOptions,
			ImageLoader imageLoader, LinearLayout pLayout) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.audioList = audioList;
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		this.parentLayout = pLayout;
		musicDao = new MedixMusicIfcImpl(context);
		registerReceiver();
	}

	public void setAudioList(List<AudioItem> audioList) {
		// A fresh DAO is created on each list swap, and notifyDataSetChanged then makes the list
		// rebind all visible rows.
		musicDao = new MedixMusicIfcImpl(context);
		this.audioList = audioList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return audioList.size();
	}

	@Override
	public Object getItem(int position) {

		return audioList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so items are addressed by position only.
		return 0;
	}

	/**
	 * Cached child views of one inflated row, stored as the row view's tag so that recycled views
	 * skip findViewById.
	 */
	class ViewHolder {
		AlwaysMarqueeTextView titleView;
		AlwaysMarqueeTextView authorView;
		PrintBarView downloadStateView;
		ImageView editButton;
		ImageView loadingView;
		ImageView coverView;
		ImageView pauseView;
		ProgressBar playingProgress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; otherwise the holder saved
		// in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_myaudio_1_item, null);
			holder.titleView = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.myold_audio_title);
			holder.authorView = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.myold_audio_autor);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.my_audio_iv_edit);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.myold_audio_iv);
			holder.downloadStateView = (PrintBarView) convertView
					.findViewById(R.id.myold_audio_down_state);
			holder.loadingView = (ImageView) convertView
					.findViewById(R.id.myold_audio_loading);
			holder.playingProgress = (ProgressBar) convertView
					.findViewById(R.id.iv_playing);
			holder.pauseView = (ImageView) convertView
					.findViewById(R.id.iv_pause);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five binders run on every call because a recycled view still carries the previous
		// row's text, image, badge and listeners.
		bindTitleAndAuthor(holder, position);
		bindCover(holder, position);
		bindDownloadState(holder, position);
		bindEditClick(holder, position);
		bindPlayState(holder, position);

		return convertView;
	}

	private void bindTitleAndAuthor(ViewHolder holder, int position) {
		holder.titleView.setText(audioList.get(position).getTitle());
		holder.authorView.setText(audioList.get(position).getAuthor());
	}

	private void bindEditClick(ViewHolder holder, int position) {
		holder.editButton.setOnClickListener(new ShareClickListener(this,
				position));
	}

	/**
	 * 显示分享对话框
	 */
	final void showShareDialog(int pos, String mix_id, String title) {

		// Reads every mix_audio_custom row whose mix_id matches this item's mix id and builds one
		// map per row with the keys id, volume and type.
		DBHelper db = new DBHelper(context);
		String[] columns = { "audio_id,volume" };
		ArrayList<HashMap<String, Object>> attrList = new ArrayList<HashMap<String, Object>>();
		Cursor cr = db.queryByColumn("mix_audio_custom", columns, "mix_id",
				audioList.get(pos).getMixId());
		while (cr.moveToNext()) {
			HashMap<String, Object> attrMap = new HashMap<String, Object>();
			String audio_id = cr.getString(cr.getColumnIndexOrThrow(
					"audio_id"));
			float f = Float.parseFloat(cr.getString(cr
					.getColumnIndexOrThrow("volume")));
			// The stored volume is a fraction scaled to a truncated percentage, so "0.75" parses
			// to 0.75f and becomes 75.
			int volume = (int) (f * 100);
			// type comes from the playlist item, not the database row, so every map built in one
			// call carries the same type.
			String audioType=String.valueOf(audioList.get(pos).getType());
			attrMap.put("id", audio_id);
			attrMap.put("volume", volume);
			attrMap.put("type", audioType);
			attrList.add(attrMap);
		}
		if (cr != null) {
			cr.close();
		}
		db.close();

		// Data is set on the shared SharePopup instance before show so the popup displays this
		// item's entries; its download button reports back through a DownloadDialogListener for
		// pos.
		SharePopup.getInstance(context).setShareData(attrList, title, mix_id,
				audioList.get(pos).getAuthor());
		SharePopup.getInstance(context).show(
				parentLayout, new DownloadDialogListener(this,
						pos));
	}

	/**
	 * Chooses the badge from AppMusicState maps keyed by audio id. If loadedById is true, it shows
	 * the waiting text. If false and musicById has an entry, it shows the indexById number as
	 * progress. If loadingById is also true, the pausing text replaces that number.
	 */
	private void bindDownloadState(ViewHolder holder, int position) {
		// Rows whose audio id has no loadedById entry have the badge hidden.
		if (AppMusicState.loadedById.get(audioList.get(position).getAudioId()) != null) {

			if (AppMusicState.loadedById
					.get(audioList.get(position).getAudioId())) {
				holder.downloadStateView
						.setVisibility(View.VISIBLE);
				holder.downloadStateView.setProgressText(context
						.getResources().getString(R.string.main_audio_down_waitting)
						+ "");
			} else {
				if (AppMusicState.musicById
						.get(audioList.get(position).getAudioId()) != null) {

					if (audioList.get(position).getAudioId() == AppMusicState.musicById
							.get(audioList.get(position).getAudioId()).getAudioId()) {
						// When indexById has no entry here and loadingById is false, the badge
						// keeps whatever state the recycled view had.
						if (AppMusicState.indexById
								.get(AppMusicState.musicById.get(
										audioList.get(position).getAudioId())
										.getAudioId()) != null) {
							int i = AppMusicState.indexById
									.get(AppMusicState.musicById.get(
											audioList.get(position)
													.getAudioId()).getAudioId());
							holder.downloadStateView
									.setVisibility(View.VISIBLE);
							holder.downloadStateView.setProgressText(i + "");
							// A paused entry is consumed once: its pausedById, musicById and
							// indexById entries are removed and the badge is hidden.
							// notifyDataSetChanged then forces a rebind that finds no musicById
							// entry.
							if (AppMusicState.pausedById
									.get(AppMusicState.musicById.get(
											audioList.get(position)
													.getAudioId()).getAudioId())) {
									AppMusicState.pausedById.remove(audioList.get(position)
											.getAudioId());
									holder.downloadStateView.setProgressText("");
									holder.downloadStateView
											.setVisibility(View.GONE);
									AppMusicState.musicById.remove(audioList.get(position)
											.getAudioId());
									AppMusicState.indexById.remove(audioList.get(position)
											.getAudioId());
									notifyDataSetChanged();

							} else {
								holder.downloadStateView.setProgressText(i + "");
							}

						}
					}
					// Checked after the progress branch, so the pausing text overwrites any
					// progress number set above.
					if (AppMusicState.loadingById
							.get(audioList.get(position).getAudioId())) {
						holder.downloadStateView
								.setVisibility(View.VISIBLE);
						holder.downloadStateView
								.setProgressText(context.getResources()
										.getString(R.string.main_audio_down_pausing)
										+ "");
					}
				} else {
					holder.downloadStateView
							.setVisibility(View.GONE);
				}
			}
		} else {
			holder.downloadStateView.setVisibility(View.GONE);
		}
	}

	private void bindCover(ViewHolder holder, int position) {
		// Looked up before the URL checks so every branch, and any CoverLoadListener created
		// below, uses the current id.
		placeholderId = context
				.getResources()
				.getIdentifier("audio_notloaded", "drawable",
						context.getPackageName());
		// Only a non-null, non-empty URL starts a load; a null or empty URL shows the placeholder
		// straight away.
		if (audioList.get(position).getImageUrl() != null) {
			if (audioList.get(position).getImageUrl() != ""
					&& !audioList.get(position).getImageUrl().equals("")
					&& !audioList.get(position).getImageUrl()
							.equals(null)
					&& audioList.get(position).getImageUrl()
							.length() > 0) {
				// An exception thrown while starting the load falls back to the placeholder;
				// failures reported later reach CoverLoadListener.onLoadingFailed instead.
				try {
					Log.e("old", "地址 不 是 空   的");
					imageLoader.loadImage(audioList.get(position).getImageUrl(),
							displayOptions, new CoverLoadListener(this, holder));
				} catch (Exception e) {
					holder.coverView.setImageResource(placeholderId);
				}

			} else {
				Log.e("old", "地址是 空   的");
				holder.coverView.setImageResource(placeholderId);
			}
		} else {
			Log.e("old", "地址是 空   的");
			holder.coverView.setImageResource(placeholderId);
		}
	}

	private void bindPlayState(ViewHolder holder, int position) {
		// The row whose mix id matches the current mix id from UserData is marked as playing. Its
		// title takes the main_paly_text colour, and either the progress view or the pause view is
		// shown depending on MusicUtil.isPaused.
		if ((UserData.getCurrentMixId(context)) == audioList
				.get(position).getMixId()) {
			if (MusicUtil.isPaused) {
				// With isPaused true the progress bar shows and the pause icon hides; false does
				// the reverse.
				holder.playingProgress.setVisibility(View.VISIBLE);
				holder.pauseView.setVisibility(View.GONE);
			} else {
				holder.playingProgress.setVisibility(View.GONE);
				holder.pauseView.setVisibility(View.VISIBLE);
			}
			holder.titleView.setTextColor(context
					.getResources().getColor(R.color.main_paly_text));
		} else {
			// Other rows hide both markers; a download state of 3 gives a white title, and any
			// other state gives main_notselect.
			if (audioList.get(position).getDownloadState() == 3) {
				holder.titleView.setTextColor(context
						.getResources().getColor(R.color.bgWhite));
			} else {
				holder.titleView.setTextColor(context
						.getResources()
						.getColor(R.color.main_notselect));
			}
			holder.playingProgress.setVisibility(View.GONE);
			holder.pauseView.setVisibility(View.GONE);
		}

	}

	public void release() {

		// Unregisters the receiver created by the latest registerReceiver call, using the
		// adapter's context.
		if (receiver != null) {
			System.out.println("销毁广播，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，");
			context.unregisterReceiver(receiver);
		}
	}

	public void registerReceiver() {

		// Creates a receiver and registers it for the single action named by
		// AppMusicState.downloadTag; the constructor calls this once.
		receiver = new DownloadReceiver(context);
		receiver.register(AppMusicState.downloadTag, context);
	}

	class DownloadReceiver extends BroadcastReceiver {
		private Context context;

		public DownloadReceiver(Context context) {
			this.context = context;
		}

		public void register(String tag, Context context) {
			System.out.println("注册广播，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，，");
			IntentFilter filter = new IntentFilter();
			filter.addAction(tag);
			context.registerReceiver(this, filter);

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a what extra defaults to 0 and is handled as an update.
			int what = intent.getIntExtra("what", 0);
			// Codes 0, 1 and 5 only rebind rows; 3 and 4 show a message and then rebind; 2 shows a
			// message and reloads the list; any other code is ignored.
			switch (what) {
			case 0:// update
				notifyDataSetChanged();
				break;
			case 1:// init
				Log.e("xx", "初始化下载-----------------------------------，，，，");
				notifyDataSetChanged();
				break;
			case 2:// finish
				Log.e("xx", "下载完成，，，，");
				DialogUtil.showMessage(context, context
						.getResources().getString(R.string.main_audio_down_finish));
				// A finished download replaces the whole list with AppMusicState.musicList, which
				// also recreates the DAO and rebinds every row.
				setAudioList(AppMusicState.musicList);
				break;
			case 3:// waite
				Log.e("xx", "等下下载，，，，");
				DialogUtil.showMessage(context, context
						.getResources().getString(R.string.main_audio_down_waite));

				notifyDataSetChanged();
				break;
			case 4:// error
				Log.e("xx", "异常，，，，");
				DialogUtil.showMessage(context, context
						.getResources().getString(R.string.main_audio_down_error));
				notifyDataSetChanged();

				break;
			case 5:// pause
				Log.e("xx", "暂停中，，，，");
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

}
