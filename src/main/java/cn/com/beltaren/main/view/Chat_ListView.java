package cn.com.beltaren.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 聊天列表: a ListView whose first row is a "load earlier" header; a tap on it asks the
 * {@link OnRefreshListener} for older messages. The header is tucked away while they load and
 * when {@link #setHeaderVisible(boolean)} hides it.
 */
public class Chat_ListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	final TextView headerView;
	int headerHeight;
	private OnRefreshListener refreshListener;
	private boolean refreshing;

	public Chat_ListView(Context context) {
		this(context, null);
	}

	public Chat_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		headerView.setPadding(pad, pad, pad, pad);
		headerView.setText("…");
		headerView.setOnClickListener(new ListClickListener(this));
		addHeaderView(headerView, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	/** A tap on the header: load the earlier messages unless that is already under way. */
	void handleClick() {
		if (refreshing || refreshListener == null) {
			return;
		}
		refreshing = true;
		headerView.setEnabled(false);
		refreshListener.onRefresh();
	}

	/** The earlier messages are in; the header can be tapped again. */
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setEnabled(true);
	}

	/** Shows or tucks away (by its measured height) the header, e.g. when nothing older is left. */
	public void setHeaderVisible(boolean visible) {
		headerView.setPadding(headerView.getPaddingLeft(), visible ? headerView.getPaddingBottom() : -headerHeight,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}
}
