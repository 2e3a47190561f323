/*
 * Wraps the social SDK's share API for one Activity. A caller builds an instance, stores content
 * with one of the setXxxContent methods, then calls shareTo for a single platform, and the result
 * goes to a ShareResultListener. The setters record which of three content kinds is active, and
 * shareTo uses that kind only to build the Sina Weibo text. configurePlatforms sets process-wide
 * SDK keys and flags and needs no instance. The hosting Activity must pass its onActivityResult
 * calls to onActivityResult2 so the SDK can finish its flows.
 */
package cn.com.beltaren.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 
 * 1. 分享类别： <br>
 * 1.1 默认内容分享 <br>
 * 1.2 邀请类分享 <br>
 * 1.3 推荐类分享<br>
 * 2. 分享方式：<br>
 * 2.1 友盟分享，友盟授权<br>
 * 3. 使用方式：<br>
 * 3.1 初始化， new ShareUtil(context);<br>
 * 3.2 调用 setXxxContent 函数，设置参数<br>
 * 3.3 调用 {@link #shareTo} 向单个平台分享<br>
 * 
 */
public class ShareUtil {

	// 1：默认内容分享，2：邀请类分享，3：推荐类分享
	private int shareType = 1;

	// 分享标题
	private String title;
	// 分享内容
	private String text;
	// 分享的url
	private String targetUrl;

	/**
	 * An Android drawable resource id, wrapped in a UMImage at share time and set by each
	 * setXxxContent call.
	 */
	private int imageRes;

	private static final String defaultTitle = "";
	private static final String defaultText = "";
	private static final String defaultUrl = "";
	private static final String defaultImage = "";
	private static final String defaultTag = "";
	private static final String defaultDesc = "";

	// 应用名称
	private static final String appName = "好睡眠智能家居";
	// 分享结果处理
	private ShareResultListener shareListener;
	private ShareAuthListener authListener;

	private UMShareAPI shareApi;
	/**
	 * Package-private so the listeners can show toasts and dialogs with it. shareTo and the auth
	 * methods cast it to Activity, so building the instance with any other Context makes those
	 * calls throw ClassCastException.
	 */
	Context context;

	// 注册流程中的分享标识，为 true 时分享成功后查询任务结果，默认不是
	public static boolean registerFlow = false;

	/**
	 * 
	 * @param context
	 *            Context 1. 初始化监听 2. 初始化变量
	 * 
	 */
	public ShareUtil(Context context) {
		this.context = context;

		shareApi = UMShareAPI.get(context);

		// 初始化监听
		initShareListener();

		// 初始化变量
		initConfig();
	}

	/**
	 * Static and independent of any instance: it registers global platform keys, turns off the
	 * SDK's own logging and its built-in toast tips, so share feedback comes from
	 * ShareResultListener rather than from the SDK.
	 */
	public static void configurePlatforms() {
		// 配置需要分享的相关平台
		PlatformConfig.setQQZone("", "");
		PlatformConfig.setWeixin("", "");
		PlatformConfig.setSinaWeibo("", "");

		com.umeng.socialize.utils.Log.LOG = false;

		Config.IsToastTip = false;
	}

	private void initAuthListener() {
		authListener = new ShareAuthListener(this);
	}

	private void initShareListener() {
		shareListener = new ShareResultListener(this);
	}

	/**
	 * Call this from the hosting Activity's onActivityResult; the SDK needs these results to
	 * deliver callbacks after the platform app returns. Any exception it throws is printed and
	 * dropped.
	 */
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		try {
			UMShareAPI.get(this.context).onActivityResult(requestCode,
					resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化Ui
	 */
	private void initViews() {

	}

	/**
	 * 回收资源。
	 */
	public void release() {

	}

	/**
	 * A null platForm throws NullPointerException at the first equals. For either WeChat target,
	 * if the WeChat app is not installed the method shows a toast and stops, and no listener
	 * callback fires.
	 */
	public void shareTo(final SHARE_MEDIA platForm) {

		boolean suc = true;// 是否完成分享
		if (platForm.equals(SHARE_MEDIA.WEIXIN)
				|| platForm.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			if (shareApi.isInstall((Activity) context, platForm)) {
				suc = true;
			} else {
				suc = false;
				Toast.makeText(context, "你还没有安装微信", Toast.LENGTH_SHORT).show();
			}
		}

		if (suc) {
			ShareAction action = new ShareAction((Activity) context)
					.setPlatform(platForm).setCallback(shareListener);
			// Sina gets no separate target URL, so the URL is folded into the text; other
			// platforms receive title, text, URL and image unchanged.
			if (platForm.equals(SHARE_MEDIA.SINA)) {
				// 新浪微博
				String sinaText = text;
				// With shareType 2 the caller's text is discarded and targetUrl is placed inside a
				// fixed invitation sentence, while types 1 and 3 append targetUrl and the app name
				// to the caller's text. Any other type leaves the text as given.
				switch (shareType) {
				case 1: // 默认内容分享
					sinaText += targetUrl + "" + appName + "";
					break;
				case 2: // 邀请类分享
					sinaText = "我在用“好睡眠”自定义催眠混音曲，试听地址：" + targetUrl
							+ "不仅睡得更好，还有睡眠监测功能，强烈推荐哦~（分享自@好睡眠智能家居）";
					break;
				case 3: // 推荐类分享
					sinaText += targetUrl + "" + appName + "";
					break;
				}
				action.withTitle(title).withText(sinaText)
						.withMedia(new UMImage(context, imageRes)).share();
			} else {
				action.withTitle(title).withText(text).withTargetUrl(targetUrl)
						.withMedia(new UMImage(context, imageRes)).share();
			}
		}
	}

	public void shareToPlatforms(final SHARE_MEDIA... platFormS) {

	}

	/**
	 * 默认内容分享<br>
	 * 
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享文字
	 * @param shareImage
	 *            分享图片资源
	 * @param targetUrl
	 *            分享目标链接
	 */
	public void setDefaultContent(String title, String text, int shareImage,
			String targetUrl) {
		// Each setter overwrites all four content fields and shareType, so the last setter called
		// before shareTo decides what is shared.
		this.validateTitle(title, text, shareImage, targetUrl);
		this.validateText(title, text, shareImage, targetUrl);
		this.validateUrl(title, text, shareImage, targetUrl);
		this.validateImage(title, text, shareImage, targetUrl);
		this.validateTag(title, text, shareImage, targetUrl);

		this.title = title;
		this.text = text;
		this.imageRes = shareImage;
		this.targetUrl = targetUrl;

		// Type 1 is default content; shareTo reads the type only when sharing to Sina.
		shareType = 1;
	}

	/**
	 * 邀请分享<br>
	 * 
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享文字
	 * @param shareImage
	 *            分享图片资源
	 * @param targetUrl
	 *            分享目标链接
	 */
	public void setInviteContent(String title, String text, int shareImage,
			String targetUrl) {

		this.validateTitle(title, text, shareImage, targetUrl);
		this.validateText(title, text, shareImage, targetUrl);
		this.validateUrl(title, text, shareImage, targetUrl);
		this.validateImage(title, text, shareImage, targetUrl);
		this.validateInvite(title, text, shareImage, targetUrl);

		this.title = title;
		this.text = text;
		this.imageRes = shareImage;
		this.targetUrl = targetUrl;

		// Type 2 makes the Sina text ignore the caller's text.
		shareType = 2;
	}

	/**
	 * 推荐分享<br>
	 * 
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享文字
	 * @param shareImage
	 *            分享图片资源
	 * @param targetUrl
	 *            分享目标链接
	 */
	public void setRecommendContent(String title, String text, int shareImage,
			String targetUrl) {

		this.validateTitle(title, text, shareImage, targetUrl);
		this.validateText(title, text, shareImage, targetUrl);
		this.validateUrl(title, text, shareImage, targetUrl);
		this.validateImage(title, text, shareImage, targetUrl);
		this.validateRecommend(title, text, shareImage, targetUrl);

		this.title = title;
		this.text = text;
		this.imageRes = shareImage;
		this.targetUrl = targetUrl;
		shareType = 3;
	}

	/**
	 * 判断各个因素是否合格，留作以后用
	 */
	private void validateTitle(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦分享title,
	}

	private void validateText(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦分享text,
	}

	private void validateUrl(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦分享 url，
	}

	private void validateImage(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦分享 image，
	}

	private void validateTag(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦分享 tag，
	}

	private void validateInvite(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦邀请分享 url，
	}

	private void validateRecommend(String title, String text, int shareImage,
			String targetUrl) {
		// 校验集锦推荐分享 url，
	}

	/**
	 * 初始化各种变量
	 */
	private void initConfig() {

	}

	// -------------- auth part
	/**
	 * 微信授权
	 */
	private void authWeixin() {
		// Starts the SDK OAuth flow for WeChat and reports to authListener. The other auth methods
		// differ only in the platform they pass.
		shareApi.doOauthVerify((Activity) context, SHARE_MEDIA.WEIXIN,
				authListener);
	}

	/**
	 * 朋友圈授权
	 */
	private void authWeixinCircle() {
		shareApi.doOauthVerify((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE,
				authListener);
	}

	/**
	 * qq授权
	 */
	private void authQq() {
		shareApi.doOauthVerify((Activity) context, SHARE_MEDIA.QQ,
				authListener);
	}

	/**
	 * 空间授权
	 */
	private void authQzone() {
		shareApi.doOauthVerify((Activity) context, SHARE_MEDIA.QZONE,
				authListener);
	}

	/**
	 * 新浪授权
	 */
	private void authSina() {
		shareApi.doOauthVerify((Activity) context, SHARE_MEDIA.SINA,
				authListener);
	}

}
