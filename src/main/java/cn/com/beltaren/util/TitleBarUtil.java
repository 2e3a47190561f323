/*
 * Fills the title bar of the shared layout when the screen has its bar as a View: it sets the
 * title text, shows the right text button and shows a back button. Views are looked up under the
 * given titleBar view, not across the whole window.
 */
package cn.com.beltaren.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.beltaren.R;

/**
 * Fills the shared title bar (layout titlebar): its title, its back button and its right button.
 */
public class TitleBarUtil {

	public static void setTitle(View titleBar, int resId) {
		((TextView) titleBar.findViewById(R.id.title_tv)).setText(resId);
	}

	/** Shows the right text button (title_btn_right2, as StatusBarUtil's) with the given text and hands it back. */
	public static Button addRightButton(View titleBar, int resId) {
		// Uses the same id as StatusBarUtil's text button, so the two utilities act on the same
		// button.
		Button button = (Button) titleBar.findViewById(R.id.title_btn_right2);
		button.setText(resId);
		button.setVisibility(View.VISIBLE);
		return button;
	}

	/** Shows the back button; it acts as the back key of the screen. */
	public static void setBackButton(View titleBar) {
		// The click calls onBackPressed instead of finish, so the activity's own back handling
		// runs. When the view's context is not an Activity, for example a wrapped context, the
		// click does nothing.
		View back = titleBar.findViewById(R.id.title_ib_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
			}
		});
	}
}
