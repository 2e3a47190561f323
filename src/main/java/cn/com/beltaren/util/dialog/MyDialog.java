/*
 * Builds a dialog on a rounded white panel from the values collected in the Builder: title,
 * message, a custom view and up to two buttons, laid out top to bottom in that order. Each button
 * takes half the row, with negative on the left. A click goes to its listener with the dialog and
 * BUTTON_NEGATIVE or BUTTON_POSITIVE, and nothing closes the dialog unless the listener dismisses
 * it. Each create makes a new dialog from the builder's current values.
 */
package cn.com.beltaren.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框: a title, a message or a custom view, and up to two buttons. Buttons do not close
 * the dialog themselves; their listeners do.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
		// Must run before setContentView, which create calls later; requesting a window feature
		// after the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private View contentView;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * True unless set otherwise, so back closes the dialog by default.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int resId) {
			// getText keeps any styling in the resource string.
			return setTitle(context.getText(resId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int resId) {
			return setMessage(context.getText(resId));
		}

		/**
		 * The same as setMessage. A message and a custom view can both be set, and both are shown.
		 */
		public Builder setContent(CharSequence message) {
			return setMessage(message);
		}

		public Builder setView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(resId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(resId), listener);
		}

		/** Builds the dialog from what has been set so far. */
		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context);
			float density = context.getResources().getDisplayMetrics().density;
			// 16 dp, which is 32 px at density 2. The bottom padding is half of that, 16 px.
			int pad = (int) (16 * density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad / 2);
			// 260 dp, 520 px at density 2, so a short message still gives a wide panel.
			layout.setMinimumWidth((int) (260 * density));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(6 * density);
			layout.setBackgroundDrawable(bg);
			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextColor(Color.BLACK);
				titleView.setTextSize(18);
				titleView.setGravity(Gravity.CENTER);
				layout.addView(titleView);
			}
			if (message != null) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setTextColor(Color.DKGRAY);
				messageView.setTextSize(15);
				messageView.setGravity(Gravity.CENTER);
				messageView.setPadding(0, pad / 2, 0, pad / 2);
				layout.addView(messageView);
			}
			if (contentView != null) {
				// A view can have only one parent. If the view still sits in a layout, for example
				// one from an earlier create of this builder, it is taken out before being added.
				if (contentView.getParent() instanceof ViewGroup) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				layout.addView(contentView);
			}
			// The button row is added only when at least one button text is set.
			if (positiveText != null || negativeText != null) {
				LinearLayout buttons = new LinearLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				if (negativeText != null) {
					buttons.addView(button(dialog, negativeText, negativeListener,
							DialogInterface.BUTTON_NEGATIVE), weighted());
				}
				if (positiveText != null) {
					buttons.addView(button(dialog, positiveText, positiveListener,
							DialogInterface.BUTTON_POSITIVE), weighted());
				}
				layout.addView(buttons);
			}
			dialog.setContentView(layout);
			// Applied from the builder's flag, true unless changed.
			dialog.setCancelable(cancelable);
			Window window = dialog.getWindow();
			if (window != null) {
				// Clears the default window background so the rounded corners show.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		/** Builds the dialog and shows it. */
		public MyDialog show() {
			// Builds a new dialog on every call, so calling show twice opens two dialogs.
			MyDialog dialog = create();
			dialog.show();
			return dialog;
		}

		private static LinearLayout.LayoutParams weighted() {
			// Width 0 with weight 1: two buttons split the row equally, and a single button fills
			// it.
			return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		}

		private Button button(final MyDialog dialog, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button without a listener does nothing when tapped, not even close the
					// dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			return button;
		}
	}
}
