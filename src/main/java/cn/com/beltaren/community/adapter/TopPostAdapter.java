/*
 * Lists post titles with a divider above the first row and one below every row except the last, so
 * the group is closed at both ends.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

public class TopPostAdapter extends BaseListAdapter<PostEntity> {

	public TopPostAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PostEntity post = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.top_post_item, parent, false);
		}
		TextView title = ViewHolder.findView(convertView, R.id.title);
		View line = ViewHolder.findView(convertView, R.id.line);
		View top_line = ViewHolder.findView(convertView, R.id.top_line);
		// Both branches set visibility because rows are recycled between positions.
		if (position == 0) {
			top_line.setVisibility(View.VISIBLE);
		}else{
			top_line.setVisibility(View.GONE);
		}
		title.setText(post.getTitle());
		// Compared with getCount at bind time; if the list grows, the old last row keeps its
		// hidden line until it is bound again.
		if (position == getCount() - 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
