/*
 * Binds the PrivateMessage entries of a one-to-one chat to chat_item rows. Each message appears
 * either on the own side or on the other side, and time headers are inserted between messages. The
 * own user is read once in the constructor as the first FamilyInfo stored through FamilyIfcImpl.
 * The chat partner is the UserInfo2 passed in.
 */
package cn.com.beltaren.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.message.model.PrivateMessage;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconTextView;

import java.util.List;

public class PrivateLetterAdapter extends BaseListAdapter<PrivateMessage> {

	private UserInfo2 user;
	private FamilyInfo family;

	public PrivateLetterAdapter(Context context, UserInfo2 user, DisplayImageOptions options,
			ImageLoader animateFirstListener) {
		super(context, options, animateFirstListener);
		this.user = user;
		// Only the first stored family record is used; if none is stored, family stays null.
		List<FamilyInfo> list = new FamilyIfcImpl(context).findAll();
		if (list != null && list.size() > 0) {
			family = list.get(0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PrivateMessage item = list.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_item, parent, false);
		}
		RelativeLayout chatOtherRe = (RelativeLayout) convertView
				.findViewById(R.id.chat_other_re);
		RelativeLayout chatMineRe = (RelativeLayout) convertView
				.findViewById(R.id.chat_mine_re);
		OvalHollowImageView otherIcon = (OvalHollowImageView) convertView
				.findViewById(R.id.other_icon);
		OvalHollowImageView mIcon = (OvalHollowImageView) convertView
				.findViewById(R.id.mine_icon);
		EmojiconTextView otherTv = (EmojiconTextView) convertView
				.findViewById(R.id.other_tv);
		EmojiconTextView mineTv = (EmojiconTextView) convertView
				.findViewById(R.id.mine_tv);
		TextView chatTime = (TextView) convertView.findViewById(R.id.chat_time);
		// A message goes on the own side when its sender id equals the stored family user id, and
		// on the other side when it equals the partner's id. A sender that matches neither leaves
		// the visibility of both layouts unchanged.
		if (item.getSenderId() == family.getUserId()) {// 我的消息
			chatMineRe.setVisibility(View.VISIBLE);
			chatOtherRe.setVisibility(View.GONE);
			if (item.getContent() != null) {
				mineTv.setText(item.getContent());
			}
		} else if (item.getSenderId() == user.getUserId()) {// 好友消息
			chatMineRe.setVisibility(View.GONE);
			chatOtherRe.setVisibility(View.VISIBLE);
			if (item.getContent() != null) {
				otherTv.setText(item.getContent());
			}
		}
		// The first row always shows its time. Later rows show it only when
		// TimeUtil.shouldShowTime accepts this message's time against the previous message's time.
		if (position == 0) {
			chatTime.setText(TimeUtil.formatTime(item.getTime()));
			chatTime.setVisibility(View.VISIBLE);
		} else {
			if (TimeUtil.shouldShowTime(item.getTime(), list.get(position - 1).getTime())) {
				chatTime.setVisibility(View.VISIBLE);
				chatTime.setText(TimeUtil.formatTime(item.getTime()));
			} else {
				chatTime.setVisibility(View.GONE);
			}
		}

		// Both avatars are loaded on every row, because either side may be made visible on a
		// recycled view.
		imageLoader.displayImage(user.getAvatar(), new ImageViewAware(otherIcon,
				false), options);
		imageLoader.displayImage(family.getAvatar(), new ImageViewAware(mIcon,
				false), options);
		return convertView;
	}

}
