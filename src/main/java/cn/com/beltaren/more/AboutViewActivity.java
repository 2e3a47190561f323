/*
 * Builds the About screen. It shows the app version, fixed account and company texts, and a WeChat
 * QR code, then rebuilds the link list so only the web and telephone rows remain. onCreate runs
 * initView before initListener and setupLinkLayout, because both use the views that initView looks
 * up. Taps on link rows come back to onClick, which opens a mail composer, a browser or a call
 * confirmation dialog. The dialog's buttons are handled by DialogCancelListener and
 * CallConfirmListener.
 */
package cn.com.beltaren.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.util.DeviceUtil;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 功能描述：关于界面
 */
@SuppressLint("ShowToast")
public class AboutViewActivity extends BaseActivity implements OnClickListener {

	private ImageView appIconView, wxQrcodeView;
	private TextView versionView, weixinTextView, companyCnView, companyEnView,
			wxQrcodeTitleView;

	private LinearLayout aboutLinearLayout;
	private RelativeLayout emailLayout, webLayout, telephoneLayout,
			weiboLayout, weixinLayout, techSupportLayout;
	private View topLineView, emailLineView, webLineView, telephoneLineView,
			weiboLineView, weixinLineView, bottomLineView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_activity);

		initData();
		initTitle();
		initView();
		initListener();
		setupLinkLayout();
	}

	@Override
	protected void initTitle() {
		/* 标题栏 */
		StatusBarUtil.setTitleText(this, R.string.more_message_title);
		ImageView backView = StatusBarUtil.setLeftButton(this,R.drawable.title_back);

		backView.setOnClickListener(new AboutViewBackListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		appIconView = (ImageView) findViewById(R.id.about_app_icon);
		versionView = (TextView) findViewById(R.id.version_tv);

		aboutLinearLayout = (LinearLayout) findViewById(R.id.about_linear);

		emailLayout = (RelativeLayout) findViewById(R.id.about_email);
		webLayout = (RelativeLayout) findViewById(R.id.about_web);
		telephoneLayout = (RelativeLayout) findViewById(R.id.about_telephone);
		weiboLayout = (RelativeLayout) findViewById(R.id.about_weibo);
		weixinLayout = (RelativeLayout) findViewById(R.id.about_weixin);

		techSupportLayout = (RelativeLayout) findViewById(R.id.about_tech_support);

		topLineView = findViewById(R.id.about_line_top);
		emailLineView = findViewById(R.id.about_email_line);
		webLineView = findViewById(R.id.about_web_line);
		telephoneLineView = findViewById(R.id.about_telephone_line);
		weiboLineView = findViewById(R.id.about_weibo_line);
		weixinLineView = findViewById(R.id.about_weixin_line);
		bottomLineView = findViewById(R.id.about_line_bottom);

		weixinTextView = (TextView) findViewById(R.id.about_weixin_text);

		wxQrcodeView = (ImageView) findViewById(R.id.about_wx_qrcode);
		wxQrcodeTitleView = (TextView) findViewById(R.id.about_wx_qrcode_title);

		companyCnView = (TextView) findViewById(R.id.about_company_cn);
		companyEnView = (TextView) findViewById(R.id.about_company_en);

		// The WeChat and tech-support rows get no listener and are made non-clickable, so they act
		// as plain text rows.
		weixinLayout.setClickable(false);
		techSupportLayout.setClickable(false);
	}

	@Override
	protected void initListener() {
		versionView.setText(this.getVersionName());

		emailLayout.setOnClickListener(this);
		telephoneLayout.setOnClickListener(this);
		webLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);

		weixinTextView.setText("demo_account");

		companyCnView.setText("示例企业");
		companyEnView.setText("示例企业");

		// Only one company view stays visible: the Chinese one when DeviceUtil.isChinese is true,
		// otherwise the English one.
		if (DeviceUtil.isChinese(context)) {
			// 中文
			companyCnView.setVisibility(View.VISIBLE);
			companyEnView.setVisibility(View.GONE);
		} else {
			// 英文
			companyEnView.setVisibility(View.VISIBLE);
			companyCnView.setVisibility(View.GONE);
		}

		wxQrcodeTitleView.setText(this.getString(R.string.weixin_guanzhu)
				+ "demo_account");
	}

	/**
	 * Reads versionName from this app's own package, passing flags 0 so no extra package data is
	 * fetched. A NameNotFoundException falls back to a fixed version string.
	 */
	protected String getVersionName() {
		PackageManager packManager = this.getPackageManager();
		String version;
		try {
			PackageInfo packInfo = packManager.getPackageInfo(
					this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();

			version = "Version 1.0";
		}

		return version;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupLinkLayout() {
		// The QR code and its caption take the place of the app icon at the top.
		appIconView.setVisibility(View.GONE);
		wxQrcodeView.setVisibility(View.VISIBLE);
		wxQrcodeTitleView.setVisibility(View.VISIBLE);

		// The list is rebuilt from scratch. The email, weibo and WeChat rows and their divider
		// lines drop out of the screen, even though listeners were set on some of them in
		// initListener.
		aboutLinearLayout.removeAllViews();

		aboutLinearLayout.addView(topLineView);
		aboutLinearLayout.addView(webLayout);
		aboutLinearLayout.addView(webLineView);
		aboutLinearLayout.addView(telephoneLayout);
		aboutLinearLayout.addView(telephoneLineView);

		// 必须偶数行
		int childCount = aboutLinearLayout.getChildCount();
		if (childCount % 2 != 0) {
			aboutLinearLayout.removeViewAt(childCount - 1);
		}

		aboutLinearLayout.addView(bottomLineView);
	}

	@Override
	public void onClick(View v) {

		// Each case matches a row id given this listener in initListener; the WeChat case does
		// nothing and other ids fall through.
		switch (v.getId()) {
		case R.id.about_email:
			// 处理邮件相关事件
			try {
				// ACTION_SENDTO with a mailto URI targets only mail apps. If startActivity throws,
				// for example because no mail app is installed, a toast reports it instead of
				// crashing.
				Intent email = new Intent(android.content.Intent.ACTION_SENDTO);

				// 收件人
				email.setData(Uri.parse("mailto:support@mail.example"));
				startActivity(email);
			} catch (Exception e) {
				Toast.makeText(this,
						this.getResources()
								.getString(R.string.setting_info_no_e_mail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.about_telephone:
			// 处理电话相关事件
			this.showCallDialog();
			break;
		case R.id.about_web:
			try {
				// A failed browser launch is only logged, so the user sees no message.
				startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.vendor.example/")));

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.about_weibo:
			try {
				startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.about_weixin:
			// 微信

			break;
		}

	}

	/**
	 * 拨打电话
	 */
	private void showCallDialog() {

		// The dialog message language follows DeviceUtil.isChinese. Cancel only dismisses the
		// dialog, while OK dismisses it and places the call through CallConfirmListener.
		MyDialog.Builder builder = new MyDialog.Builder(context);

		if (DeviceUtil.isChinese(context)) {
			// 中文
			builder.setMessage("是否拨打电话：400-555-0100");

		} else {
			builder.setMessage("call：400-555-0100 ?");
		}

		builder.setNegativeButton(R.string.btn_cancel, new DialogCancelListener(this));
		builder.setPositiveButton(R.string.btn_ok, new CallConfirmListener(this));

		Dialog dialog = builder.create();
		dialog.show();
	}
}
