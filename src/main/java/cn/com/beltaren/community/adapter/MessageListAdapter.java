/*
 * Shows a message list whose first three rows are fixed categories (notifications, comments,
 * likes) and whose later rows are conversations. The fixed rows take their unread count from id,
 * threadId and reviewId in turn, while conversation rows use number; clearUnread zeroes these
 * counters and redraws. Any positive count also makes the external button visible.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.message.model.Message2;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconTextView;

public class MessageListAdapter extends BaseListAdapter<Message2>{

	/**
	 * Made visible whenever a badge count is positive; this adapter never hides it again.
	 */
	private Button button;
	/**
	 * Theme attribute for the default avatar, used when a conversation has no avatar URL.
	 */
	private TypedValue headPortraitAttr;
	
	private int[] iconResIds = new int[] {R.drawable.message_mine,R.drawable.message_comment,R.drawable.message_zan};
	private String[] titles = new String[]{"通知","评论","赞"};
	
	public MessageListAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader, Button button2) {
		super(context, options, imageLoader);
		this.button = button2;
		headPortraitAttr = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.head_portrait, headPortraitAttr, true);
	}

	
	/**
	 * Position -1 clears every counter on every row. A position in range clears that row's number;
	 * positions 0, 1 and 2 also clear the category counter shown there, e.g. clearUnread(1) zeroes
	 * threadId on the comments row.
	 */
	public void clearUnread(int position) {
		if(position == -1 && list != null) {
			for(Message2 m : list) {
				m.setNumber(0);
				m.setId(0);
				m.setThreadId(0);
				m.setReviewId(0);
			}
		}
		if(position>=0 && list.size()>position) {
			list.get(position).setNumber(0);
		}
		if(position == 0) {
			list.get(position).setId(0);
		} else if(position == 1) {
			list.get(position).setThreadId(0);
		} else if(position == 2) {
			list.get(position).setReviewId(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message2 m = list.get(position);
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.community_item, parent,false);
		}
		LinearLayout chatLin = ViewHolder.findView(convertView, R.id.cha_lin);
		chatLin.setVisibility(View.VISIBLE);
		
		TextView chatTime = ViewHolder.findView(convertView, R.id.chat_time);
		ImageView icon= ViewHolder.findView(convertView, R.id.icon);
		EmojiconTextView title= ViewHolder.findView(convertView, R.id.title);
		EmojiconTextView rank= ViewHolder.findView(convertView, R.id.describe);
		TextView jionExit = ViewHolder.findView(convertView, R.id.jion_exit);
		jionExit.setVisibility(View.GONE);
		ImageView top = ViewHolder.findView(convertView, R.id.message_top); //小圖标
		TextView num = ViewHolder.findView(convertView, R.id.message_num); 
		num.setVisibility(View.VISIBLE);
		imageLoader.displayImage(m.getTargetAvatar(),
				new ImageViewAware(icon, false), options);
		// Rows 0 to 2 index titles and iconResIds, so both arrays must keep this order.
		if(position < 3) {
			chatTime.setVisibility(View.GONE); //隐藏时间
			top.setVisibility(View.VISIBLE);  //小图标
			rank.setVisibility(View.GONE); //隐藏用户名、注释
			title.setText(titles[position]);
			if(position == 0) {
				setBadgeCount(num, m.getId());
				icon.setBackgroundResource(iconResIds[position]);
			} else if(position == 1) {
				setBadgeCount(num, m.getThreadId());//评论
				icon.setBackgroundResource(iconResIds[position]);
			} else if(position == 2 ) {
				setBadgeCount(num, m.getReviewId());//赞数
				icon.setBackgroundResource(iconResIds[position]);
			}
		} else {
			chatTime.setVisibility(View.VISIBLE);
			chatTime.setText(m.getCreatedDate());
			top.setVisibility(View.GONE);
			rank.setVisibility(View.VISIBLE);
			title.setText(m.getTargetName());
			rank.setText(m.getContent());
			this.setBadgeCount(num, m.getNumber());
			// The avatar is requested for every row first; the theme default is set as the
			// background only when the URL is null or empty.
			if(m.getTargetAvatar()==null) {
				icon.setBackgroundResource(headPortraitAttr.resourceId);
			} else if(m.getTargetAvatar().length()<=0) {
				icon.setBackgroundResource(headPortraitAttr.resourceId);
			}
		}
		return convertView;
	}

	/**
	 * A count of zero or less hides the badge with INVISIBLE, which keeps its space in the layout.
	 */
	private void setBadgeCount(TextView num, int count){
		if (count > 0){
			num.setVisibility(View.VISIBLE);
			num.setText(count + "");
			button.setVisibility(View.VISIBLE);
		}else {
			num.setVisibility(View.INVISIBLE);
		}

	}

}
