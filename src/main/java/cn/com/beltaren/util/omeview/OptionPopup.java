/*
 * Does everything in the constructor: builds a vertical layout of title and single-choice list,
 * wires the tap, and shows the window. Callers need the object only to close it early.
 */
package cn.com.beltaren.util.omeview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 选项弹窗: opens at the bottom of the screen at once, with the hint as its title and the options
 * below, the current one checked. A tap writes the option into the target TextView, tells the
 * handler (if any: what = option index, obj = option text) and closes.
 */
public class OptionPopup extends PopupWindow {

	public OptionPopup(Activity activity, final TextView target, final List<String> options,
			int selected, final Handler handler, View anchor, String hint) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// 12 dp of padding in pixels, e.g. 24 at density 2.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		TextView title = new TextView(activity);
		title.setText(hint);
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad);
		layout.addView(title);
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_single_choice, options));
		// An out-of-range selected, such as -1, leaves no row checked.
		if (selected >= 0 && selected < options.size()) {
			list.setItemChecked(selected, true);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String text = options.get(position);
				target.setText(text);
				if (handler != null) {
					// The message's what is the row position and its obj the option text.
					handler.sendMessage(Message.obtain(handler, position, text));
				}
				dismiss();
			}
		});
		layout.addView(list);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable lets outside touches and back close the popup on older platform
		// versions. It is transparent, so only the layout's white shows.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// showAtLocation needs only this view's window; the decor view serves when no anchor is
		// given.
		View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
