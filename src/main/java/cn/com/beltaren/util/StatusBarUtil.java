/*
 * Helps screens make the status bar translucent and fill the title bar of the shared layout. The
 * status bar part sets the translucent flag from API 19, then sizes a placeholder view to the
 * system status bar height so content is not drawn under the bar. The title part finds the title
 * bar's views by id and makes each one visible when it is set: the title, the left image with an
 * optional back action, a right text or image button chosen by resource type, and the three tabs.
 * Many methods are only other names that forward to one shared implementation.
 */
package cn.com.beltaren.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;

/**
 * 状态栏与标题栏: the translucent (immersive) status bar from API 19 on, with the view that stands
 * in for it, and the title bar of layout/titlebar.xml (title, back/left image, right buttons, the
 * all/hot/essence tabs), found on the activity or on the given view.
 */
public class StatusBarUtil {

	// ---------------- 状态栏 ----------------

	public static void initStatusBar(Activity activity) {
		// FLAG_TRANSLUCENT_STATUS is only applied on API 19 and above; below that the call does
		// nothing and the bar stays as the theme draws it.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * setStatusBar, setTranslucent and setupStatusBar all forward to initStatusBar and behave the
	 * same.
	 */
	public static void setStatusBar(Activity activity) {
		initStatusBar(activity);
	}

	public static void setTranslucent(Activity activity) {
		initStatusBar(activity);
	}

	public static void setupStatusBar(Activity activity) {
		initStatusBar(activity);
	}

	/** Makes the status bar translucent and gives stateBarView the status bar's height. */
	public static void setStatusBar(Activity activity, View stateBarView) {
		// Checked again here so that below API 19 the placeholder keeps its layout height; the bar
		// is not translucent there, so a status-bar-high gap would only add empty space.
		if (Build.VERSION.SDK_INT >= 19) {
			initStatusBar(activity);
			// stateBarView must already have layout params, that is, come from an inflated layout;
			// otherwise params is null and the height assignment throws.
			ViewGroup.LayoutParams params = stateBarView.getLayoutParams();
			params.height = getStatusBarHeight(activity);
			stateBarView.setLayoutParams(params);
		}
	}

	/**
	 * setStateBar, setStateBarView, setStatusBarView and adjustForStatusBar all forward to
	 * setStatusBar(activity, view).
	 */
	public static void setStateBar(Activity activity, View stateBarView) {
		setStatusBar(activity, stateBarView);
	}

	public static void setStateBarView(Activity activity, View stateBarView) {
		setStatusBar(activity, stateBarView);
	}

	public static void setStatusBarView(Activity activity, View stateBarView) {
		setStatusBar(activity, stateBarView);
	}

	public static void adjustForStatusBar(Activity activity, View stateBarView) {
		setStatusBar(activity, stateBarView);
	}

	public static int getStatusBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		// Looks up the framework's own status_bar_height dimension by name. When it is not found
		// (id 0), the result is 0 and the placeholder collapses.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	// ---------------- 标题 ----------------

	public static TextView setTitleText(View titleBar, String text) {
		// Found under the given view, which must contain title_tv; the view is made visible on
		// every call.
		TextView titleView = (TextView) titleBar.findViewById(R.id.title_tv);
		titleView.setText(text);
		titleView.setVisibility(View.VISIBLE);
		return titleView;
	}

	public static TextView setTitleText(View titleBar, int resId) {
		return setTitleText(titleBar, titleBar.getResources().getString(resId));
	}

	public static TextView setTitleText(Activity activity, String text) {
		// The Activity forms search the whole decor view, so the title is found wherever the title
		// bar sits in the window.
		return setTitleText(activity.getWindow().getDecorView(), text);
	}

	public static TextView setTitleText(Activity activity, int resId) {
		return setTitleText(activity.getWindow().getDecorView(), resId);
	}

	/**
	 * setTitle and setTitleRes forward to setTitleText and drop the returned view.
	 */
	public static void setTitle(Activity activity, String text) {
		setTitleText(activity, text);
	}

	public static void setTitle(Activity activity, int resId) {
		setTitleText(activity, resId);
	}

	public static void setTitleRes(Activity activity, int resId) {
		setTitleText(activity, resId);
	}

	/** Tabs in the middle of the bar, in the order all, hot, essence. */
	public static TextView[] getTabs(Activity activity) {
		// The tab container is made visible before the tabs are returned; index 0 is all, 1 is hot
		// and 2 is essence.
		activity.findViewById(R.id.all_hot_essence).setVisibility(View.VISIBLE);
		return new TextView[] { (TextView) activity.findViewById(R.id.all),
				(TextView) activity.findViewById(R.id.hot),
				(TextView) activity.findViewById(R.id.essence) };
	}

	// ---------------- 左侧按钮 / 返回 ----------------

	public static ImageView setLeftButton(Activity activity, int drawableId) {
		// Searches the activity's views, unlike the View-based title methods; the given drawable
		// replaces the image each time.
		ImageView leftView = (ImageView) activity.findViewById(R.id.title_ib_left);
		leftView.setImageResource(drawableId);
		leftView.setVisibility(View.VISIBLE);
		return leftView;
	}

	/**
	 * setLeftImage, getLeftButton and getBackButton all forward here, so even the get names set
	 * the image and show the view.
	 */
	public static ImageView setLeftImage(Activity activity, int drawableId) {
		return setLeftButton(activity, drawableId);
	}

	public static ImageView getLeftButton(Activity activity, int drawableId) {
		return setLeftButton(activity, drawableId);
	}

	public static ImageView getBackButton(Activity activity, int drawableId) {
		return setLeftButton(activity, drawableId);
	}

	/** Shows the back arrow; a click finishes the activity. */
	public static void showBackButton(final Activity activity) {
		// The click finishes the activity directly, so the activity's own back-key handling is not
		// run.
		setLeftButton(activity, R.drawable.title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
	}

	/**
	 * initBack, initBackButton, init and initTitleBar(Activity) all forward to showBackButton.
	 */
	public static void initBack(Activity activity) {
		showBackButton(activity);
	}

	public static void initBackButton(Activity activity) {
		showBackButton(activity);
	}

	public static void init(Activity activity) {
		showBackButton(activity);
	}

	public static void initTitleBar(Activity activity) {
		showBackButton(activity);
	}

	/** titleBar is the title bar, or a view in it, of the activity it was inflated in. */
	public static void initTitleBar(View titleBar) {
		// The view's context must itself be the Activity; a wrapped context fails the cast with
		// ClassCastException.
		showBackButton((Activity) titleBar.getContext());
	}

	public static void initTitle(View titleBar) {
		initTitleBar(titleBar);
	}

	// ---------------- 右侧按钮 ----------------

	/**
	 * A string resource shows the text button (title_btn_right2), a drawable the image button
	 * (title_ib_right); the shown button is returned.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T addRightButton(Activity activity, int resId) {
		// The resource type decides which button is used. For example, R.string.test_close has
		// type "string" and shows the text button, while a drawable id shows the image button. The
		// cast to T is unchecked, so a caller that assigns the result to the wrong button type
		// gets a ClassCastException where the result is used.
		if ("string".equals(activity.getResources().getResourceTypeName(resId))) {
			Button button = (Button) activity.findViewById(R.id.title_btn_right2);
			button.setText(resId);
			button.setVisibility(View.VISIBLE);
			return (T) button;
		}
		ImageButton imageButton = (ImageButton) activity.findViewById(R.id.title_ib_right);
		imageButton.setImageResource(resId);
		setWord(imageButton, resId);
		imageButton.setVisibility(View.VISIBLE);
		return (T) imageButton;
	}

	public static <T extends View> T setRightButton(Activity activity, int resId) {
		return addRightButton(activity, resId);
	}

	/**
	 * T is fixed to Button here, so passing a drawable id returns an ImageButton and fails with
	 * ClassCastException. The same holds for getRightButton.
	 */
	public static Button showRightButton(Activity activity, int textId) {
		return addRightButton(activity, textId);
	}

	public static Button getRightButton(Activity activity, int textId) {
		return addRightButton(activity, textId);
	}

	/** The image button left of the right one (title_ib_right4). */
	public static ImageButton addSecondRightButton(Activity activity, int drawableId) {
		// Shown the same way as the right image button, including its content description.
		ImageButton imageButton = (ImageButton) activity.findViewById(R.id.title_ib_right4);
		imageButton.setImageResource(drawableId);
		setWord(imageButton, drawableId);
		imageButton.setVisibility(View.VISIBLE);
		return imageButton;
	}

	/** The word shown on a title bar image button: the string named as its drawable. */
	private static void setWord(ImageButton button, int drawableId) {
		Resources res = button.getResources();
		// Looks up a string resource in the app's package whose entry name matches the drawable's
		// name. For example, a drawable named share pairs with a string named share. When no such
		// string exists, the id is 0 and the content description is cleared.
		int word = res.getIdentifier(res.getResourceEntryName(drawableId), "string", button.getContext().getPackageName());
		button.setContentDescription(word == 0 ? null : res.getString(word));
	}
}
