/*
 * Shows a bottom-anchored, full-width popup with two text buttons and reports which one was tapped
 * to the callback given to show. A single instance is kept in a static field and built on the
 * application context. Its layout is inflated once, then window settings, click listeners and a
 * touch listener are bound in that order, the last two needing the inflated view. A release above
 * the popup's panel dismisses it through PhoneDownTouchListener.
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

public class PhoneDownPopup extends PopupWindow implements OnClickListener {
	private static Context appContext;
	private static PhoneDownPopup instance;
	View view;

	private TextView btn_goon_down_phone;
	private TextView btn_add_to_list;
	private PhoneDownCallback callback;

	public interface PhoneDownCallback {
		void onDownClicked();

		void onAddListClicked();
	}

	/**
	 * One shared popup, built once on the application context so that no screen is kept alive.
	 */
	public static PhoneDownPopup getInstance(Context context) {
		// appContext is refreshed on every call, but the instance is built only on the first call,
		// so later contexts do not change the window.
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new PhoneDownPopup(appContext);
		}
		return instance;
	}

	private PhoneDownPopup(Context context) {
		super(context);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popup_down_phone, null);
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
		// A semi-transparent black ARGB fill sits behind the content, and focusable lets the
		// window take key input.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

	}

	private void bindViews() {
		btn_goon_down_phone = (TextView) view.findViewById(R.id.tv_pop_goon_todown);
		btn_add_to_list = (TextView) view.findViewById(R.id.tv_pop_goon_toadd_lis);

		btn_goon_down_phone.setOnClickListener(this);
		btn_add_to_list.setOnClickListener(this);
	}

	private void bindTouchListener() {
		view.setOnTouchListener(new PhoneDownTouchListener(this));
	}

	public void show(View parent, PhoneDownCallback callback) {
		// The callback is replaced on each show and is called without a null check in onClick, so
		// pass a non-null one.
		this.callback = callback;
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_pop_goon_todown:
			this.callback.onDownClicked();
			break;
		case R.id.tv_pop_goon_toadd_lis:
			this.callback.onAddListClicked();
			break;
		default:
			break;
		}
	}

}
