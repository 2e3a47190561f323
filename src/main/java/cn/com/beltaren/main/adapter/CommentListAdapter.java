/*
 * Binds the comment rows of a post. Each row shows the author's avatar, name with owner badge and
 * level icon, time, text, praise count, an optional first photo, and a nested, disabled list of
 * replies built with SubReviewAdapter. Clicks and touches go to separate listener classes, each
 * handed this adapter and, where needed, the row's item or view; the handler and post entity sit
 * in package-visible fields. getScaledDrawable sizes icons to the medium text height, checkLogin
 * sends a logged-out user to LoginActivity, and createScaleAnimation builds the two-stage praise
 * animation.
 */
package cn.com.beltaren.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.ResourceImageSpan;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.message.PersonalHomepageActivity;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.omeview.ListViewForScrollView;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconTextView;

public class CommentListAdapter extends BaseListAdapter<CommentEntity> {

	private int currentUserId;
	/**
	 * Distinct type tags for comments and sub-comments; nothing in this class reads them.
	 */
	public static final int TYPE_COMMENT = 20151106;
	public static final int TYPE_SUBCOMMENT = 20151107;
	private DisplayImageOptions imageOptions;

	/**
	 * Used as the comment photo's width and minimum height, and times 1.5 as its maximum height.
	 */
	int avatarWidth;

	Handler handler;
	PostEntity entity;
	
	public CommentListAdapter(Context context, DisplayImageOptions displayImageOptions, ImageLoader imageLoader, int currentUserId, int avatarWidth, Handler h, PostEntity postEntity) {
		super(context, displayImageOptions, imageLoader);
		// attrValue is initialised at its declaration, which runs before this constructor body, so
		// it is ready here; the theme's head_portrait attribute supplies the stub image shown
		// while avatars load.
		context.getTheme().resolveAttribute(R.attr.head_portrait, attrValue, true);
		imageOptions = new DisplayImageOptions.Builder().showStubImage(attrValue.resourceId).cacheInMemory(true).cacheOnDisc(true).build();
		this.currentUserId = currentUserId;
		this.avatarWidth = avatarWidth;
		handler = h;
		this.entity = postEntity;
	}

	/**
	 * Replaces the post and triggers a redraw of every row.
	 */
	public void setEntity(PostEntity postEntity) {
		this.entity = postEntity;
		notifyDataSetChanged();
	}

	TypedValue attrValue = new TypedValue();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentEntity item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.audiothread_comm, parent, false);
		}

		OvalHollowImageView avatar = ViewHolder.get(convertView, R.id.user_avatar);
		EmojiconTextView userName = ViewHolder.get(convertView, R.id.username);
		TextView commentTime = ViewHolder.get(convertView, R.id.comment_time);
		EmojiconTextView commentContent = ViewHolder.get(convertView, R.id.comment_content);
		ListViewForScrollView subList = ViewHolder.get(convertView, R.id.comment_subcomment);
		TextView showAllText = ViewHolder.get(convertView, R.id.comment_show_all_text);
		ImageButton report = ViewHolder.get(convertView, R.id.report);
		TextView message = ViewHolder.get(convertView, R.id.message);
		TextView praise = ViewHolder.get(convertView, R.id.praise);
		View mark = ViewHolder.get(convertView, R.id.official_mark);

		// Listeners are recreated on every bind because convertView is recycled and must point at
		// the current item.
		praise.setOnClickListener(new PostClickListener(this, praise, item));

		message.setOnClickListener(new ReplyClickListener(this, item));
		message.setOnTouchListener(new PopupTouchListener(this, message));

		userName.setText(item.getUserName());

		// The is_owner badge appears only when the comment's author is the current user; the
		// clearing branch stops a recycled row from keeping an old badge.
		if (item.getUserId() != currentUserId) {
			userName.setCompoundDrawables(null, null, null, null);
		} else {
			userName.setCompoundDrawables(null, null, getScaledDrawable(context, R.drawable.is_owner), null);
		}

		// For non-anonymous authors a one-character span carrying the level_lv<level> drawable is
		// appended after a space, e.g. level 3 looks up drawable level_lv3; getIdentifier returns
		// 0 when no drawable has that name.
		if (!item.isAnonymous()) {
			Log.e("xx", "等级   :::"+item.getLevel());
			SpannableString ss = new SpannableString(" ");
			
			int resId = context.getResources().getIdentifier("level_lv" + item.getLevel(), "drawable", context.getPackageName());

			ResourceImageSpan imageSpan = new ResourceImageSpan(context, resId, context.getResources().getDimensionPixelSize(R.dimen.grade_width),
					context.getResources().getDimensionPixelSize(R.dimen.grade_height));
			ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appending builds on the setText above, which reset the name, so recycled rows don't
			// accumulate level icons.
			userName.append(" ");
			userName.append(ss);

			avatar.setOnClickListener(new UserClickListener(context, item.getUserId(), item.getUserName(), item.getAvatarUrl()));
			userName.setOnClickListener(new UserClickListener(context, item.getUserId(), item.getUserName(), item.getAvatarUrl()));

			if (item.isOfficial()) {
				mark.setVisibility(View.VISIBLE);
			} else {
				mark.setVisibility(View.GONE);
			}
		} else {
			// Anonymous comments get no profile link and no official mark; the listeners are
			// cleared because the row may be recycled from a named author.
			avatar.setOnClickListener(null);
			userName.setOnClickListener(null);
			mark.setVisibility(View.GONE);
		}

		// A count of zero or less shows the text label instead of a number.
		if (item.getPraiseCount() <= 0) {
			praise.setText("赞");
		} else {
			praise.setText(item.getPraiseCount() + "");
		}

		// The avatar uses imageOptions (theme stub, memory and disk cache), not the base adapter's
		// displayOptions.
		imageLoader.displayImage(item.getAvatarUrl(), avatar, imageOptions, new PlaceholderImageListener(this));

		commentTime.setText(item.getTime());

		commentContent.setText(item.getContent());

		// Replies get a fresh SubReviewAdapter on each bind, with the current user as ownerId and
		// the comment author as userId; the nested list is made non-clickable, unpressed and
		// disabled.
		if (item.getReplies() != null) {
			subList.setClickable(false);
			subList.setPressed(false);
			subList.setEnabled(false);
			subList.setVisibility(View.VISIBLE);

			SubReviewAdapter adapter = new SubReviewAdapter(context, currentUserId, item.getUserId(), false);
			adapter.setItems(item.getReplies());
			subList.setAdapter(adapter);
		} else {
			subList.setVisibility(View.GONE);
		}

		// The show-all text appears only for more than two replies, e.g. 3 shows it and 2 hides
		// it.
		if (item.getReplyCount() > 2) {
			showAllText.setVisibility(View.VISIBLE);
		} else {
			showAllText.setVisibility(View.GONE);
		}

		report.setOnClickListener(new MorePopupClickListener(this, item));

		ImageView imageView = ViewHolder.get(convertView, R.id.comment_item_image);

		// Only the first photo is shown: width is fixed at avatarWidth and height wraps between
		// avatarWidth and 1.5 times that, e.g. 200 px width allows 200 to 300 px height.
		if (item.getPhotos() != null) {
			if (item.getPhotos().size() > 0) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();

				params.width = avatarWidth;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				imageView.setLayoutParams(params);
				imageView.setMaxWidth(avatarWidth);
				imageView.setMaxHeight((int) (avatarWidth * 1.5));
				imageView.setMinimumHeight(avatarWidth);

				imageView.setAdjustViewBounds(true);

				// ImageViewAware with false takes size from layout params rather than measuring
				// the view; ImageSizeListener receives the adapter and the item.
				imageLoader.displayImage(item.getPhotos().get(0).getUrl(), new ImageViewAware(imageView, false),
						displayOptions, new ImageSizeListener(this, item));

				imageView.setVisibility(View.VISIBLE);

				imageView.setOnClickListener(new ImagePreviewClickListener(this, item));
			} else {
				imageView.setVisibility(View.GONE);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Scales a drawable to the medium text height while keeping its aspect ratio: a target height
	 * of 40 with a 20×10 icon gives ratio 4 and bounds 80×40. If the scaled width truncates to 0,
	 * the intrinsic width is used.
	 */
	public static Drawable getScaledDrawable(Context activity, int resId) {
		int h = (int) activity.getResources().getDimension(R.dimen.textSizeMedium_lou);
		Drawable d = activity.getResources().getDrawable(resId);
		float scaleRatio;
		scaleRatio = h / (float) d.getIntrinsicHeight();
		int nw = (int) (scaleRatio * d.getIntrinsicWidth());
		d.setBounds(0, 0, nw == 0 ? d.getIntrinsicWidth() : nw, h);
		return d;
	}

	class UserClickListener implements View.OnClickListener {

		private Context context;

		private int userId;
		private String userName;
		private String avatarUrl;

		UserClickListener(Context context, int userId, String userName, String avatarUrl) {
			this.context = context;
			this.userId = userId;
			this.userName = userName;
			this.avatarUrl = avatarUrl;
		}

		@Override
		public void onClick(View v) {
			// Passes a UserInfo2 built from the captured id, name and avatar URL under the "dto"
			// key.
			Bundle bundle = new Bundle();
			UserInfo2 temp = new UserInfo2();
			temp.setUserId(userId);
			temp.setUserName(userName);
			temp.setAvatarUrl(avatarUrl);
			bundle.putSerializable("dto", temp);
			Intent intent = new Intent(context, PersonalHomepageActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);

		}

	}

	/**
	 * Returns true for a positive stored user id; otherwise starts LoginActivity and returns
	 * false, so callers should abandon their action on false.
	 */
	protected boolean checkLogin() {
		if (UserData.getUserId(context) > 0) {
			return true;
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}
	}

	/**
	 * The first animation scales from 80% to 90% over 300 ms after a 100 ms delay with a strong
	 * overshoot. DialogDismissListener gets the praise view and the second animation (90% to 100%,
	 * 200 ms), and only the first animation is returned.
	 */
	protected ScaleAnimation createScaleAnimation(TextView praise) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8F, 0.9F, 0.8F, 0.9F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(300);
		scaleAnimation.setStartOffset(100);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(new OvershootInterpolator(20));

		ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation2.setDuration(200);
		scaleAnimation2.setStartOffset(100);
		scaleAnimation2.setFillAfter(true);
		scaleAnimation2.setInterpolator(new OvershootInterpolator(4));

		scaleAnimation.setAnimationListener(new DialogDismissListener(this,praise, scaleAnimation2) );
		return scaleAnimation;
	}
}
