package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.beltaren.R;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows the avatars of users who liked a post, capped at maxCount. getCount computes the visible
 * count and records whether the list was cut. removeItem drops entries by user id. Each avatar
 * opens that user's homepage.
 */
public class PraiseUserAdapter extends BaseListAdapter<UserInfo2> {

	private int maxCount = 0;

	/**
	 * Only getCount updates this flag, so it reflects the most recent count the list asked for.
	 */
	private boolean truncated = false;

	public PraiseUserAdapter(Context context,
			DisplayImageOptions mListener,
			ImageLoader mHandler, int maxCount) {
		super(context, mListener, mHandler);

		this.maxCount = maxCount;
	}

	public void removeItem(UserInfo2 item) {
		if (items != null) {
			for (int i = 0, len = items.size(); i < len; i++) {
				UserInfo2 dto = items.get(i);
				// Matching is by user id, so every entry with that id is removed. Stepping i and
				// len back re-checks the element that shifted into slot i.
				if (dto.getUserId() == item.getUserId()) {
					items.remove(i);
					len--;
					i--;
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			// Example: maxCount 5 with 8 items shows 5 and sets truncated. With 3 items it shows 3
			// and clears it.
			if (items.size() > maxCount) {
				truncated = true;
				count = maxCount;
			} else {
				truncated = false;
				count = items.size();
			}
		} else {
			truncated = false;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo2 item = items.get(position);

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.praise_user, parent, false);
		}

		// The root of the praise_user layout must itself be an OvalHollowImageView, or this cast
		// throws.
		OvalHollowImageView ohiv = (OvalHollowImageView) view;

		// 加载图像
		imageLoader.displayImage(item.getAvatarUrl(), new ImageViewAware(
				ohiv, false), displayOptions);
		ohiv.setOnClickListener(new PraiseUserClickListener(this, item));

		return view;
	}
}
