/*
 * Binds Notification entries to message_note_item rows. The icon background is chosen from the
 * notification type, and each row shows the entry's content and time.
 */
package cn.com.beltaren.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.message.model.Notification;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garberia.util.emojicon.EmojiconTextView;

public class NoteAdapter extends BaseListAdapter<Notification> {

	public NoteAdapter(Context context, DisplayImageOptions options,
			ImageLoader animateFirstListener) {
		super(context, options, animateFirstListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Notification item = list.get(position);

		// A new row is inflated only when no recycled view is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_note_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		EmojiconTextView describe = (EmojiconTextView) convertView
				.findViewById(R.id.describe);
		View lineLeft = convertView.findViewById(R.id.line_left);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		// Type 1 uses the have_ssence drawable, type 2 uses have_top and type 3 uses
		// have_recommend, and each of these clears the title. Any other type leaves the icon
		// background and the title untouched.
		if (item.getType() == 1) {
			icon.setBackground(context.getResources().getDrawable(
					R.drawable.have_ssence));
			title.setText("");
		} else if (item.getType() == 2) {
			icon.setBackground(context.getResources().getDrawable(
					R.drawable.have_top));
			title.setText("");
		} else if (item.getType() == 3) {
			icon.setBackground(context.getResources().getDrawable(
					R.drawable.have_recommend));
			title.setText("");
		}

		// Content, time and the visibility of the left line are set for every type.
		describe.setText(item.getContent());
		time.setText(item.getTime());
		lineLeft.setVisibility(View.VISIBLE);
		return convertView;
	}
}
