/*
 * Binds one comment per list row: author name with owner icon and level badge, avatar, official
 * mark, time, text, like count, nested replies and the first attached photo, reusing recycled row
 * views. The constructor resolves the theme's head_portrait attribute into a loading image for
 * avatars, while photos use the options passed to the base adapter. Click and touch listeners are
 * rebuilt on every bind and receive this adapter plus the current comment, so they can reach its
 * context, handler and helpers such as checkLogin and createPraiseAnimation. setPost swaps the
 * post and redraws the rows, and loadScaledDrawable sizes an icon to the medium text height.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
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

public class CommentAdapter extends BaseListAdapter<CommentEntity> {

	public static final int CODE_PRIMARY = 20151106;
	public static final int CODE_SECONDARY = 20151107;
	private DisplayImageOptions avatarOptions;
	/**
	 * Filled by resolveAttribute in the constructor; its resourceId becomes the avatar loading
	 * image.
	 */
	TypedValue headPortraitAttr = new TypedValue();
	/**
	 * Comments whose author id equals this get the owner icon; it is also handed to each nested
	 * reply adapter.
	 */
	private int ownerId;
	/**
	 * Pixel width given to a comment's photo; the photo's height is kept between this and 1.5
	 * times this.
	 */
	int imageSize;
	Handler handler;
	PostEntity post;

	public CommentAdapter(Context context, DisplayImageOptions options,
			ImageLoader imageLoader, int ownerId, int imageSize, Handler handler,PostEntity post) {
		super(context, options, imageLoader);
		// resolveRefs is true so resourceId holds the final drawable id rather than a theme
		// reference; this must run before avatarOptions is built on the next line.
		context.getTheme().resolveAttribute(R.attr.head_portrait, headPortraitAttr, true);
		avatarOptions=new DisplayImageOptions.Builder().showImageOnLoading(headPortraitAttr.resourceId)
				.cacheInMemory(true).cacheOnDisk(true).build();
		this.ownerId = ownerId;
		this.imageSize = imageSize;
		this.handler = handler;
		this.post = post;
	}

	/**
	 * Replaces the post and calls notifyDataSetChanged so every visible row is bound again.
	 */
	public void setPost(PostEntity post) {
		this.post = post;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentEntity comment = list.get(position);
		// Rows are recycled, so each view state below is set on both branches of its check;
		// dropping a branch would leave the previous comment's state showing.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.thread_comm, parent,false);
		}
		OvalHollowImageView user_avatar = ViewHolder.findView(convertView,
				R.id.user_avatar);
		EmojiconTextView username = (EmojiconTextView) ViewHolder.findView(convertView,
				R.id.username);
		TextView comment_time = ViewHolder.findView(convertView,
				R.id.comment_time);
		EmojiconTextView comment_content = (EmojiconTextView) ViewHolder.findView(convertView,
				R.id.comment_content);
		ListViewForScrollView comment_subcomment = (ListViewForScrollView) ViewHolder.findView(
				convertView, R.id.comment_subcomment);
		TextView comment_show_all_text = ViewHolder.findView(convertView,
				R.id.comment_show_all_text);
		ImageButton report = ViewHolder.findView(convertView, R.id.report);
		TextView message = (TextView) ViewHolder.findView(convertView,R.id.message);
		TextView praise = (TextView) ViewHolder.findView(convertView, R.id.praise);
		View official_mark = ViewHolder.findView(convertView, R.id.official_mark);

		// New listeners on every bind tie the buttons to this comment instead of the one the
		// recycled row showed last.
		praise.setOnClickListener(new LikeClickListener(this, praise, comment));
		message.setOnClickListener(new MessageClickListener(this, comment));
		message.setOnTouchListener(new TouchPositionListener(this, message));

		username.setText(comment.getUserName());
		// The icon is cleared for other authors because a recycled row may still carry it;
		// setCompoundDrawables draws with the drawable's existing bounds, which loadScaledDrawable
		// sets.
		if (comment.getUserId() != ownerId) {
			username.setCompoundDrawables(null, null, null, null);
		} else {
			username.setCompoundDrawables(null, null,
					loadScaledDrawable(context, R.drawable.is_owner), null);
		}

		// System users get no level badge, no official mark and no profile link; the listeners are
		// set to null so a recycled row does not keep another user's.
		if (comment.isSystemUser()) {
			official_mark.setVisibility(View.GONE);
			user_avatar.setOnClickListener(null);
			username.setOnClickListener(null);
		}else{
			// A single space whose one character, range 0 to 1, the image span replaces with the
			// level picture.
			SpannableString ss = new SpannableString(" ");
			int lv = comment.getLevel();
			// The drawable is found by name, so level 3 gives level_lv3; getIdentifier returns 0
			// when no such drawable exists.
			int imageid = context.getResources().getIdentifier(
					"level_lv" + lv,
					"drawable",
					context.getPackageName());
			ss.setSpan(new ResourceImageSpan(context, imageid,
							context.getResources().getDimensionPixelSize(
									R.dimen.grade_width), context.getResources()
									.getDimensionPixelSize(R.dimen.grade_height)),
					0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appended after the name set above; because setText replaces the text on every bind,
			// badges do not pile up on recycled rows.
			username.append(" ");
			username.append(ss);
			user_avatar.setOnClickListener(new UserClickListener(context,
					comment.getUserId(), comment.getUserName(), comment.getAvatarUrl()));
			username.setOnClickListener(new UserClickListener(context,
					comment.getUserId(), comment.getUserName(), comment.getAvatarUrl()));
			if (comment.isOfficial()) {	//官方验证
				official_mark.setVisibility(View.VISIBLE);
			} else {
				official_mark.setVisibility(View.GONE);
			}
		}

		// A count of zero or less shows the like label instead of a number, so 0 shows 赞 and 5
		// shows 5.
		if (comment.getPraiseCount() <= 0) {
			praise.setText("赞");
		} else {
			praise.setText(comment.getPraiseCount() + "");
		}
		imageLoader.displayImage(
				comment.getAvatarUrl(), user_avatar, avatarOptions,
				new ImageBackgroundListener(this));
		comment_time.setText(comment.getTime());
		comment_content.setText(comment.getContent());

		// Any non-null reply list, even an empty one, shows the nested list with a fresh
		// SubReviewAdapter; the nested list is made non-clickable and disabled.
		if (comment.getSubReviews() != null) {
			comment_subcomment.setClickable(false);
			comment_subcomment.setPressed(false);
			comment_subcomment.setEnabled(false);
			comment_subcomment.setVisibility(View.VISIBLE);
			SubReviewAdapter adapter = new SubReviewAdapter(context, ownerId,
					comment.getUserId(), false);
			adapter.setList(comment.getSubReviews());
			comment_subcomment.setAdapter(adapter);
		} else {
			comment_subcomment.setVisibility(View.GONE);
		}
		// The show-all link follows the reported reply count, not the list size: a count of 3
		// shows it, 2 hides it.
		if (comment.getSubReviewCount() > 2) {
			comment_show_all_text.setVisibility(View.VISIBLE);
		} else {
			comment_show_all_text.setVisibility(View.GONE);
		}
		View.OnClickListener reportListener = new MorePopupClickListener(this, comment);
		report.setOnClickListener(reportListener);

		// 为ListView中的图片设置等比缩放
		ImageView comment_item_image = ViewHolder.findView(convertView,
				R.id.comment_item_image);
		// Only the first photo is shown; a null or empty photo list hides the image view.
		if (comment.getPhotos() != null) {
			if (comment.getPhotos().size() > 0) {
				android.view.ViewGroup.LayoutParams params = comment_item_image
						.getLayoutParams();
				// Fixed width, wrap height, adjustViewBounds and the min and max heights keep the
				// photo's aspect within a band: with imageSize 300 the height stays between 300
				// and 450 pixels.
				params.width = imageSize;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				comment_item_image.setLayoutParams(params);
				comment_item_image.setMaxWidth(imageSize);
				comment_item_image.setMaxHeight((int) (imageSize * 1.5));
				comment_item_image.setMinimumHeight(imageSize);
				comment_item_image.setAdjustViewBounds(true);
				// ImageViewAware with checkActualViewSize false makes the loader size the bitmap
				// from the layout parameters and maximum sizes set above, not from the view's
				// measured size.
				imageLoader.displayImage(
						comment.getPhotos().get(0).getUrl(), new ImageViewAware(
								comment_item_image, false), options,
						new AspectRatioImageListener(this, comment));
				comment_item_image.setVisibility(View.VISIBLE);
				comment_item_image.setOnClickListener(new OpenImageClickListener(this, comment));
			} else {
				comment_item_image.setVisibility(View.GONE);
			}
		} else {
			comment_item_image.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 加载图片
	public static Drawable loadScaledDrawable(Context context, int drawableId) {
		// Scales the drawable so its height equals the medium text size and its width keeps the
		// aspect ratio: a 40 by 20 drawable with text size 30 gets bounds 60 by 30.
		int textSize = (int) context.getResources().getDimension(
				R.dimen.textSizeMedium_lou);
		Drawable d = context.getResources().getDrawable(drawableId);
		float width = d.getIntrinsicWidth();
		float height = d.getIntrinsicHeight();
		width = textSize / height * width;
		height = textSize;
		// If the scaled width truncates to 0, the intrinsic width is used instead.
		d.setBounds(0, 0, (int) width == 0 ? d.getIntrinsicWidth() : (int) width,
				(int) height);
		return d;
	}

	/**
	 * Holds the author's id, name and avatar url captured when the row was bound.
	 */
	class UserClickListener implements View.OnClickListener {

		private int userId;
		private String userName;
		private String avatarUrl;
		private Context context;

		UserClickListener(Context context, int userId, String userName,
				String avatarUrl) {
			this.context = context;
			this.userId = userId;
			this.userName = userName;
			this.avatarUrl = avatarUrl;
		}

		@Override
		public void onClick(View v) {
			// The profile screen receives a UserInfo2 under the key dto, so it has to read that
			// same key.
			Bundle bundle = new Bundle();
			UserInfo2 userinfo2 = new UserInfo2();
			userinfo2.setUserId(userId);
			userinfo2.setUserName(userName);
			userinfo2.setAvatarUrl(avatarUrl);
			bundle.putSerializable("dto", userinfo2);
			Intent intent = new Intent(context, PersonalHomepageActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}

	/**
	 * Returns true when the stored user id is positive; otherwise it opens the login screen and
	 * returns false, so a caller should stop its action on false.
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

	protected ScaleAnimation createPraiseAnimation(TextView txt) {
		// First stage scales from 0.8 to 0.9 about the view's center with a sharp overshoot
		// (tension 20).
		ScaleAnimation sa2 = new ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时长
		sa2.setDuration(300);
		// 设置延迟
		sa2.setStartOffset(100);
		// fillAfter keeps the final scale once the stage ends instead of snapping back.
		sa2.setFillAfter(true);
		sa2.setInterpolator(new OvershootInterpolator(20));

		// Second stage goes from 0.9 to full size with a milder overshoot (tension 4).
		ScaleAnimation sa1 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时长
		sa1.setDuration(200);
		// 设置延迟
		sa1.setStartOffset(100);
		sa1.setFillAfter(true);
		sa1.setInterpolator(new OvershootInterpolator(4));

		// Only the first stage is returned, and the caller starts it; the second stage and the
		// text view go to the listener attached to the first.
		sa2.setAnimationListener(new DialogDismissListener(this, txt, sa1));
		return sa2;
	}

}
