/*
 * Shows a bottom-anchored, full-width popup to confirm a download: the confirm button reports to
 * the callback passed to show, and the cancel button only dismisses. One instance lives in a
 * static field and is built on the application context. Its layout is inflated once, then window
 * settings, click listeners and a touch listener are bound, the last two needing the inflated
 * view. A release above the panel dismisses it through WifiDownTouchListener.
 */
package cn.com.beltaren.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.beltaren.R;

public class WifiDownPopup extends PopupWindow implements OnClickListener {
	private static Context appContext;
	private static WifiDownPopup instance;
	View view;

	private TextView btn_sure_down_wifi;
	private TextView btn_cancel_down_wifi;
	private WifiDownCallback callback;

	public interface WifiDownCallback {
		void onSureClicked();

	}

	/**
	 * One shared popup. Only the first call builds the window, from the application context, so
	 * no activity is held.
	 */
	public static WifiDownPopup getInstance(Context context) {
		// appContext changes on every call, but the window keeps the context of the first call.
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new WifiDownPopup(appContext);
		}
		return instance;
	}

	private WifiDownPopup(Context context) {
		super(context);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popup_down_wifi, null);
		}
		setContentView(view);

		setupWindow();
		bindViews();
		bindTouchListener();
	}

	private void setupWindow() {
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

	}

	private void bindViews() {
		btn_sure_down_wifi = (TextView) view.findViewById(R.id.tv_pop_sure_down);
		btn_cancel_down_wifi = (TextView) view.findViewById(R.id.tv_pop_cancel_down);

		btn_sure_down_wifi.setOnClickListener(this);
		btn_cancel_down_wifi.setOnClickListener(this);
	}

	private void bindTouchListener() {
		view.setOnTouchListener(new WifiDownTouchListener(this));
	}

	public void show(View parent, WifiDownCallback callback) {
		// The callback is set on every show and onClick calls it without a null check, so pass a
		// non-null callback.
		this.callback = callback;
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_pop_sure_down:
			this.callback.onSureClicked();
			break;
		case R.id.tv_pop_cancel_down:
			dismiss();
			break;
		default:
			break;
		}
	}

}
