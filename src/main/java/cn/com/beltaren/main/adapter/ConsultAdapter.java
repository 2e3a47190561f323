/*
 * Builds the rows of a consultation history list. Each row shows the user's question with its
 * time, name, avatar and an optional photo grid, followed by the first doctor answer when one
 * exists. getView reuses rows through a holder in the view tag, then runs bindUserInfo and
 * bindDoctorReply. Each bind gives the photo grid a fresh PhotoGridAdapter and a
 * ConsultPhotoClickListener. The doctor avatar arrives through a ConsultAvatarLoadListener that
 * writes into the holder. The user's name and avatar come from app-wide state, so every row shows
 * the same user.
 */
package cn.com.beltaren.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.model2.ConsultItem;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;
import cn.com.beltaren.util.omeview.MyGirdView;
import cn.com.beltaren.util.omeview.OvalHollowImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConsultAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	List<ConsultItem> items;
	private DisplayImageOptions imageOptions;

	protected ImageLoader imageLoader;
	private Activity activity;
	private int columnWidth = 0;

	public ConsultAdapter(Context context, List<ConsultItem> items, DisplayImageOptions imageOptions, ImageLoader imageLoader,
			Activity activity) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageOptions = imageOptions;
		this.imageLoader = imageLoader;
		this.activity = activity;
		// Three equal columns across the screen width minus 40dp; e.g. a 1080px screen where 40dp
		// converts to 120px gives (1080 - 120) / 3 = 320px. The cast requires the context to be an
		// Activity.
		columnWidth = (ImageUtil.getScreenWidth((Activity) context) - ImageUtil.dipToPx(context, 40)) / 3;
	}

	public void setItems(List<ConsultItem> items) {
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
		ConsultViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ConsultViewHolder();
			convertView = inflater.inflate(R.layout.activity_doctor_consultation_his_item, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.consult_user_time);
			viewHolder.question = (TextView) convertView.findViewById(R.id.consult_user_question);
			viewHolder.userName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.consult_user_name);
			viewHolder.photos = (MyGirdView) convertView.findViewById(R.id.consult_user_photos);
			viewHolder.userAvatar = (OvalHollowImageView) convertView.findViewById(R.id.consult_user_avatar);
			viewHolder.doctorContainer = (LinearLayout) convertView.findViewById(R.id.doc_ll);
			viewHolder.doctorTime = (TextView) convertView.findViewById(R.id.consult_doc_time);
			viewHolder.doctorQuestion = (TextView) convertView.findViewById(R.id.consult_doc_question);
			viewHolder.doctorName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.consult_doc_name);
			viewHolder.doctorAvatar = (OvalHollowImageView) convertView.findViewById(R.id.consult_doc_avatar);
			// The grid starts disabled when the row is created; bindPhotos enables it when the
			// item has pictures.
			viewHolder.photos.setEnabled(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConsultViewHolder) convertView.getTag();
		}
		bindUserInfo(viewHolder, position);
		bindDoctorReply(viewHolder, position);
		return convertView;
	}

	private void bindPhotos(ConsultViewHolder viewHolder, int position) {
		// Logs the item's picture list, or "null", under tag XX on every bind.
		Log.e("XX", String.valueOf(items.get(position).getPics()));
		// A null list and an empty list both hide the grid.
		if (items.get(position).getPics() != null) {
			if (items.get(position).getPics().size() > 0) {
				viewHolder.photos.setVisibility(View.VISIBLE);
				// Uses the same width formula as PhotoGridAdapter, so the grid columns match the
				// cells' minimum size.
				viewHolder.photos.setColumnWidth(columnWidth);
				// A new adapter on every bind makes a recycled row's grid show this item's
				// pictures.
				PhotoGridAdapter photoAdapter = new PhotoGridAdapter(context, items.get(position).getPics(),
						imageOptions, imageLoader);
				viewHolder.photos.setAdapter(photoAdapter);
				viewHolder.photos.setClickable(true);
				viewHolder.photos.setPressed(true);
				viewHolder.photos.setEnabled(true);
			} else {
				viewHolder.photos.setVisibility(View.GONE);
			}
		} else {
			viewHolder.photos.setVisibility(View.GONE);
		}
	}

	private void bindUserInfo(ConsultViewHolder viewHolder, int position) {
		viewHolder.time.setText(items.get(position).getCreatedDate());

		// When a cover bitmap is set in AppMusicState it serves as the user avatar on every row;
		// otherwise the bundled default photo is used.
		if (AppMusicState.cover != null) {
			viewHolder.userAvatar.setImageBitmap(AppMusicState.cover);
		} else {
			viewHolder.userAvatar.setImageResource(R.drawable.default_photo);
		}
		bindPhotos(viewHolder, position);
		// The listener captures this row's position, so a tap opens this item's pictures even on a
		// reused row view.
		viewHolder.photos.setOnItemClickListener(new ConsultPhotoClickListener(this, position));
		viewHolder.userName.setText(UserData.getUserName(context));
		viewHolder.question.setText(items.get(position).getDescription());
	}

	private void bindDoctorReply(ConsultViewHolder viewHolder, int position) {
		// Only the first answer is shown; size() is called directly, so getAnswers() must not
		// return null.
		if (items.get(position).getAnswers().size() > 0) {
			viewHolder.doctorContainer.setVisibility(View.VISIBLE);
			viewHolder.doctorTime.setText(items.get(position).getAnswers().get(0).getCreatedDate());
			viewHolder.doctorQuestion.setText(items.get(position).getAnswers().get(0).getContent());
			viewHolder.doctorName.setText(items.get(position).getAnswers().get(0).getDoctorName());
			// loadImage binds to no view, so the listener puts the finished bitmap into this
			// holder's doctor avatar.
			imageLoader.loadImage(items.get(position).getAnswers().get(0).getDoctorPicUrl(), imageOptions, new ConsultAvatarLoadListener(this, viewHolder));
		} else {
			// Rows without answers hide the whole doctor block.
			viewHolder.doctorContainer.setVisibility(View.GONE);
		}
	}

	class ConsultViewHolder {
		TextView time;
		TextView question;
		AlwaysMarqueeTextView userName;
		OvalHollowImageView userAvatar;
		MyGirdView photos;
		LinearLayout doctorContainer;
		TextView doctorTime;
		TextView doctorQuestion;
		AlwaysMarqueeTextView doctorName;
		OvalHollowImageView doctorAvatar;
	}

}
