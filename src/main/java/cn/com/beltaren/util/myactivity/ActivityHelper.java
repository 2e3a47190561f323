/*
 * Resizes an activity's root content view when the visible window area changes, such as when the
 * soft keyboard opens or closes. A constructor finds the first child of the content frame and the
 * optional expression panel and button. It then registers a global layout listener that calls
 * onKeyboardChanged on each layout pass. That method compares the current visible height with the
 * last one handled. On a change it hides the panel, resets the button image, and shrinks or
 * restores the content height; when a Handler was given, it also posts the new height. Each
 * instance is held only by the listener it registers.
 */
package cn.com.beltaren.util.myactivity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.beltaren.R;

public class ActivityHelper {

	private RelativeLayout expressionLayout;
	private ImageButton addExpressionButton;
	/**
	 * Message code that is posted with the new content height in obj whenever a Handler is
	 * attached.
	 */
	public static final int MSG_HEIGHT_CHANGED = 20151108;
	private Activity activity;
	/**
	 * Visible height from the last handled layout pass. It starts at 0, so the first pass with a
	 * nonzero visible height always runs the resize.
	 */
	private int previousVisibleHeight;
	private View contentView;
	private FrameLayout.LayoutParams contentParams;
	private Handler handler;

	/**
	 * No Handler is stored, so no height message is ever sent. This must run after setContentView,
	 * because getChildAt(0) on the content frame would otherwise return null.
	 */
	public static void attach(Activity activity) {
		new ActivityHelper(activity);
		// 我这里不关心它的返回值
	}

	public static void attach(Activity activity, Handler handler) {
		new ActivityHelper(activity, handler);
		// 我这里不关心它的返回值
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	private ActivityHelper(Activity activity) {
		this.activity = activity;
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		expressionLayout = (RelativeLayout) activity
				.findViewById(R.id.expression_re);

		addExpressionButton = (ImageButton) activity
				.findViewById(R.id.add_expression);

		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ContentLayoutListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
	}

	/**
	 * Same wiring as the other constructor, but it keeps the Handler so height changes are posted
	 * as well.
	 */
	private ActivityHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		addExpressionButton = (ImageButton) activity
				.findViewById(R.id.add_expression);
		expressionLayout = (RelativeLayout) activity
				.findViewById(R.id.expression_re);

		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HandlerLayoutListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
	}

	/**
	 * 布局变化时根据可见高度调整内容区高度
	 */
	final void onKeyboardChanged() {
		// Below API 19 the method does nothing.
		if (Build.VERSION.SDK_INT >= 19) {
			int visibleHeight = getVisibleHeight();
			// Global layout fires on many passes, including the one caused by requestLayout below.
			// Skipping unchanged heights stops the resize from repeating.
			if (visibleHeight == previousVisibleHeight) {
				return;
			}
			if (expressionLayout != null) {
				expressionLayout.setVisibility(View.GONE);
			}

			if (addExpressionButton != null) {
				TypedValue addExResource = new TypedValue();
				activity.getTheme().resolveAttribute(
						R.attr.chat_expression, addExResource, true);
				addExpressionButton
						.setImageResource(addExResource.resourceId);
				addExpressionButton
						.setImageResource(addExResource.resourceId);
			}

			// 差值
			int keyboardHeight = contentView.getRootView().getHeight()
					- visibleHeight;
			int contentViewHeight = contentView.getRootView().getHeight();
			// A gap larger than a quarter of the root height counts as an open keyboard. Example:
			// root 1920, visible 1000, gap 920 > 480, so height = 1920 - 920 + a status bar top of
			// 50 = 1050.
			if (keyboardHeight > contentViewHeight / 4) {
				// 这时候软键盘弹出，需要加上状态栏高度
				contentParams.height = contentViewHeight - keyboardHeight
						+ getStatusBarHeight(activity);

				if (handler != null) {
					Message msg = Message.obtain();
					msg.what = MSG_HEIGHT_CHANGED;
					msg.obj = contentParams.height;
					handler.sendMessage(msg);
				}
			} else {
				// 这时候软键盘隐藏，不能减掉状态栏高度
				contentParams.height = contentViewHeight;

			}
			contentView.requestLayout();
			// Recorded after the resize, so the pass triggered by requestLayout returns early
			// while the visible height stays the same.
			previousVisibleHeight = visibleHeight;
		}

	}

	/**
	 * 获取可见高度（屏幕高度-输入法高度）
	 * 
	 * @return
	 */
	private int getVisibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		// Height in pixels of the window area that system decorations such as the keyboard leave
		// visible.
		return r.bottom - r.top;
	}

	/** 
	* 获得状态栏的高度 
	*  
	* @param activity 
	* @return 
	*/ 
	private int getStatusBarHeight(Activity activity) { 
	Rect frame = new Rect(); 
	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
	// The top edge of the decor view's visible frame, which sits just below the status bar.
	return frame.top; 
	}
}
