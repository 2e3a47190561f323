/*
 * Binds LikeMessage like entries to zan_item rows, showing who liked which of the user's topics or
 * comments. Each bind fills the nickname, time, forum name, a fixed praise text and the liked post
 * with a prefix, then loads the avatar and wires the taps. A tap on the post text goes through
 * PraiseClickListener to the thread or the comment reply screen. Taps on the avatar or the
 * nickname open the liker's personal homepage.
 */
package cn.com.beltaren.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.message.PersonalHomepageActivity;
import cn.com.beltaren.message.model.LikeMessage;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconTextView;

public class PraiseAdapter extends BaseListAdapter<LikeMessage> {

	public PraiseAdapter(Context context, DisplayImageOptions options,
			ImageLoader animateFirstListener) {
		super(context, options, animateFirstListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LikeMessage item = list.get(position);

		// A zan_item row is inflated only when the list offers no recycled view. All fields and
		// listeners are set again on each bind, so a reused row shows the current item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zan_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView describe = (TextView) convertView.findViewById(R.id.describe);
		View lineLeft = convertView.findViewById(R.id.line_left);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		EmojiconTextView my_post = (EmojiconTextView) convertView
				.findViewById(R.id.my_post);
		TextView forum = (TextView) convertView.findViewById(R.id.forum);
		TextView repley = (TextView) convertView.findViewById(R.id.repley);
		forum.setText(item.getForumName());
		title.setText(item.getNickname());
		time.setText(item.getTime());
		// A topic entry pairs the your_topic prefix with the praise_your_topic text; any other
		// entry uses your_comments with praise_your_comments.
		if (item.isTopic()) {
			my_post.setText(new StringBuilder(context.getResources().getString(
					R.string.your_topic)).append(item.getPostText()).toString());
			describe.setText(R.string.praise_your_topic);
		} else {
			my_post.setText(new StringBuilder(context.getResources().getString(
					R.string.your_comments))
					.append(item.getPostText()).toString());
			describe.setText(R.string.praise_your_comments);
		}
		imageLoader.displayImage(item.getAvatar(),
				new ImageViewAware(icon, false), options, loadingListener);
		lineLeft.setVisibility(View.VISIBLE);
		// New listener instances are made on every bind, and each one holds this row's item or
		// user data.
		my_post.setOnClickListener(new PraiseClickListener(this, item));
		icon.setOnClickListener(new PraiseHomepageClickListener(context, item
				.getUserId(), item.getNickname(), item.getAvatar()));
		title.setOnClickListener(new PraiseHomepageClickListener(context, item
				.getUserId(), item.getNickname(), item.getAvatar()));
		return convertView;
	}

	// 跳转个人主页
	class PraiseHomepageClickListener implements View.OnClickListener {
		/**
		 * Values captured at bind time, so a tap opens the profile of the user the row showed when
		 * it was bound.
		 */
		private Context context;
		private int userId;
		private String nickname;
		private String avatar;

		PraiseHomepageClickListener(Context context, int userId,
				String nickname, String avatar) {
			this.context = context;
			this.userId = userId;
			this.nickname = nickname;
			this.avatar = avatar;
		}

		@Override
		public void onClick(View v) {
			// Sends the captured values to PersonalHomepageActivity as a serialized UserInfo2
			// under the "dto" key.
			Bundle bundle = new Bundle();
			UserInfo2 userInfo = new UserInfo2();
			userInfo.setUserId(userId);
			userInfo.setNickname(nickname);
			userInfo.setAvatar(avatar);
			bundle.putSerializable("dto", userInfo);
			Intent intent = new Intent(context,
					PersonalHomepageActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}
}
