/*
 * Keeps one cached sheet per context. getInstance builds it with a ShareUtil for that context and
 * routes every button to onClick. setShareContent must come before a share or copy tap so
 * ShareUtil and the copy button have content. show records the callback used by the download
 * button.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.main.view.SharePopup.ShareCallback;
import cn.com.beltaren.util.share.ShareUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share sheet for content whose link is already known (a thread, a mix detail): the caller sets
 * title, text, picture and link once, and each platform button shares them through ShareUtil.
 * main.view.SharePopup, by contrast, asks the server for a mix preview link on every click.
 */
public class SharePopup extends PopupWindow implements OnClickListener {

	private static SharePopup instance;
	private ShareUtil shareUtil;
	private Context context;
	private String shareLink;
	private ShareCallback callback;

	/**
	 * One popup for the calling context, made anew when the context changes; its ShareUtil keeps
	 * that context, which must be an activity for the platform shares.
	 */
	public static SharePopup getInstance(Context context) {
		// Contexts are compared by identity, so a different activity always gets a fresh sheet and
		// the cached one is replaced.
		if (instance == null || instance.context != context) {
			instance = new SharePopup(context);
		}
		return instance;
	}

	private SharePopup(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_down, null);
		setContentView(view);
		shareUtil = new ShareUtil(context);
		shareUtil.shareToPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		// Every id must exist in popup_down, since each one gets this listener.
		int[] buttons = { R.id.share_wx, R.id.share_wxcircle, R.id.share_qq, R.id.share_qzone,
				R.id.share_sina, R.id.share_copy, R.id.share_download, R.id.share_cancle };
		for (int id : buttons) {
			view.findViewById(id).setOnClickListener(this);
		}
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A focusable popup with a background closes on back and outside touches; the background
		// is semi-transparent black.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/** What every platform button shares until the next call. */
	public void setShareContent(String title, String text, int shareImage, String targetUrl) {
		shareLink = targetUrl;
		shareUtil.setDefaultContent(title, text, shareImage, targetUrl);
	}

	/**
	 * Shows the sheet at the bottom of parent. type names the asking screen; the sheet is the same
	 * for each. callback, when given, is told of a tap on the download button.
	 */
	public void show(View parent, int type, ShareCallback callback) {
		this.callback = callback;
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Platform buttons leave the sheet open; only share_cancle closes it.
		case R.id.share_wx:
			shareUtil.shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_wxcircle:
			shareUtil.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qq:
			shareUtil.shareTo(SHARE_MEDIA.QQ);
			break;
		case R.id.share_qzone:
			shareUtil.shareTo(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sina:
			shareUtil.shareTo(SHARE_MEDIA.SINA);
			break;
		case R.id.share_copy:
			ClipboardManager clipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the link given to setShareContent, which is null if that was never called.
			clipboardManager.setText(shareLink);
			Toast.makeText(context, "\u6210\u529f\u590d\u5236\u5230\u7c98\u8d34\u677f", Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_download:
			// Without a callback the download button does nothing.
			if (callback != null) {
				callback.onDownloadClicked();
			}
			break;
		case R.id.share_cancle:
			dismiss();
			break;
		}
	}
}
