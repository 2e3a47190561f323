/*
 * Presents a bottom share sheet whose buttons share to one of five social platforms, copy a share
 * link, trigger a download callback or close the sheet. A share tap shows a loading dialog and
 * runs ShareTask in the background. ShareTask fetches a link from the server using the data from
 * setShareData, stores it in shareLink and posts its result to handler for platform shares or
 * linkHandler for copy. Those handlers then run ShareTypeRunnable or CopyLinkRunnable, and the
 * static appContext set here is read by all these helper classes.
 */
package cn.com.beltaren.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.share.ShareUtil;
import cn.com.beltaren.util.thread.BackgroundExecutor;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

//分享界面
public class SharePopup extends PopupWindow implements OnClickListener {
	//应用上下文
	static Context appContext;
	private static SharePopup instance;

	private ImageView btn_share_wx;
	private ImageView btn_share_wxcircle;
	private ImageView btn_share_qq;
	private ImageView btn_share_qzone;
	private ImageView btn_share_sina;
	private ImageView btn_share_copy;

	/**
	 * These two button fields are static, so each new instance's bindViews overwrites them.
	 */
	private static LinearLayout btn_goon_down_cancel;
	private TextView shareTitleTv;
	//下载按钮
	private static ImageView btn_goon_down;
	//类型常量：微信好友、微信朋友圈、QQ好友、QQ空间、新浪微博、拷贝、错误
	private static final int WX_TYPE = 1;
	private static final int WX_CIRCLE_TYPE = 2;
	private static final int QQ_TYPE = 3;
	private static final int QZONE_TYPE = 4;
	private static final int SINA_TYPE = 5;
	private static final int COPY_TYPE = 6;

	/**
	 * This is the same what value that ShareTask sends when the request or parsing fails.
	 */
	private static final int ERROR_TYPE = 11;
	private ShareCallback callback;
	View view;
	//分享工具对象
	ShareUtil shareUtil;
	//分享链接、分享标题、分享作者、分享混合音乐ID
	String shareLink;
	String shareTitle;
	String shareAuthor;
	String mixAudioId;
	/**
	 * Starts empty, so ShareTask builds an empty audio array if setShareData was never called.
	 */
	ArrayList<HashMap<String, Object>> audioList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Both handlers bind to the Looper of the thread that constructs the popup, so getInstance
	 * must run on a thread with a Looper, normally the UI thread, for results to arrive there.
	 */
	private Handler handler = new ShareHandler(this);
	private Handler linkHandler = new ShareLinkHandler(this);

	//下载按钮事件回调接口
	public interface ShareCallback {
		void onDownloadClicked();
	}

	/**
	 * 获取分享界面实例
	 * @param context 应用上下文
	 * @return 分享弹窗实例
	 */
	public static SharePopup getInstance(Context context) {
		// ShareUtil is built in the constructor from appContext, so a new popup is built whenever
		// the context changes.
		if (instance == null || appContext != context) {
			appContext = context;
			instance = new SharePopup(context);
		}
		return instance;
	}

	/**
	 * 分享界面
	 * @param context 设置上下文
	 */
	private SharePopup(Context context) {
		super(context);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popup_down, null);
		}
		setContentView(view);
		// setupShareUtil reads the static appContext, which getInstance sets before calling this
		// constructor.
		setupShareUtil();
		bindViews();
		bindTouchListener();
	}

	/**
	 * 初始化分享参数
	 * @param audioList 歌曲信息列表
	 * @param shareTitle 分享标题
	 * @param mixAudioId 混合歌曲ID
	 * @param shareAuthor 分享作者
	 */
	public void setShareData(ArrayList<HashMap<String, Object>> audioList,
							 String shareTitle, String mixAudioId, String shareAuthor) {
		// ShareTask reads these fields on its background thread; shareAuthor must not be null
		// because ShareTask calls length() on it, and an empty author makes it use the family
		// member's name.
		this.audioList = audioList;
		this.shareTitle = shareTitle;
		this.shareAuthor = shareAuthor;
		this.mixAudioId = mixAudioId;
	}

	//设置分享工具类及弹窗属性
	private void setupShareUtil() {
		shareUtil = new ShareUtil(appContext);
		// Registers the five platforms that the share buttons map to; the copy button needs no
		// platform.
		shareUtil.shareToPlatforms( SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	//绑定界面
	private void bindViews() {
		shareTitleTv = (TextView) view.findViewById(R.id.share_title);
		btn_share_wx = (ImageView) view.findViewById(R.id.share_wx);
		btn_share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
		btn_share_qq = (ImageView) view.findViewById(R.id.share_qq);
		btn_share_qzone = (ImageView) view.findViewById(R.id.share_qzone);
		btn_share_sina = (ImageView) view.findViewById(R.id.share_sina);
		btn_share_copy = (ImageView) view.findViewById(R.id.share_copy);

		btn_goon_down = (ImageView) view.findViewById(R.id.share_download);
		btn_goon_down_cancel = (LinearLayout) view.findViewById(R.id.share_cancle);

		btn_share_wx.setOnClickListener(this);
		btn_share_wxcircle.setOnClickListener(this);
		btn_share_qq.setOnClickListener(this);
		btn_share_qzone.setOnClickListener(this);
		btn_share_sina.setOnClickListener(this);
		btn_goon_down.setOnClickListener(this);
		btn_goon_down_cancel.setOnClickListener(this);
		btn_share_copy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wx:
			shareTo(WX_TYPE, handler);
			break;
		case R.id.share_wxcircle:
			shareTo(WX_CIRCLE_TYPE, handler);

			break;
		case R.id.share_qq:
			shareTo(QQ_TYPE, handler);
			break;
		case R.id.share_qzone:
			shareTo(QZONE_TYPE, handler);
			break;
		case R.id.share_sina:
			shareTo(SINA_TYPE, handler);
			break;
		case R.id.share_copy:
			// Copy goes through linkHandler, so a successful fetch ends on the clipboard instead
			// of in a platform share.
			shareTo(COPY_TYPE, linkHandler);
			break;
		case R.id.share_download:
			if (this.callback != null) {
				this.callback.onDownloadClicked();
			}
			break;
		case R.id.share_cancle:
			dismiss();
			break;
		default:
			break;
		}
	}

	//重置图标
	private void resetIcons() {
		// Each show starts with an empty shareLink rather than the link from the previous share.
		shareLink = "";
		shareTitleTv.setText(R.string.share_title7);
		btn_share_wx.setImageResource(R.drawable.image_share_wx);
		btn_share_wxcircle.setImageResource(R.drawable.image_share_wxcircle);
		btn_share_qq.setImageResource(R.drawable.image_share_qq);
		btn_share_qzone.setImageResource(R.drawable.image_share_qzone);
		btn_share_sina.setImageResource(R.drawable.image_share_sina);
		btn_goon_down.setImageResource(R.drawable.image_share_down);
		btn_share_copy.setImageResource(R.drawable.image_share_copy);
	}

	//绑定触摸监听
	private void bindTouchListener() {
		view.setOnTouchListener(new SharePopupTouchListener(this));
	}

	//显示分享弹窗
	public void show(View parent, ShareCallback callback) {
		this.callback = callback;
		resetIcons();
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 授权结果回调
	 * @param requestCode 请求码，调用授权返回具体请求码
	 * @param resultCode 结果码，处理后反馈到调用处
	 * @param data 数据，处理后反馈到调用处
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The hosting activity must forward its onActivityResult here so that ShareUtil receives
		// the result.
		shareUtil.onActivityResult2(requestCode, resultCode, data);
	}

	/**
	 * 分享操作
	 * @param shareType 分享平台类型[1:微信朋友，2：微信朋友圈，3：qq，4：qq空间，5：新浪微博，6：拷贝]
	 * @param handler 用于更新UI线程消息
	 */
	private void shareTo(final int shareType, final Handler handler) {
		try {
			// The loading dialog opened here is closed by ShareHandler or ShareLinkHandler when
			// ShareTask reports back; an exception thrown while starting the task is only printed.
			DialogUtil2.showLoading(appContext, R.string.sharing);
			BackgroundExecutor.startThread(new ShareTask(this, shareType, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
