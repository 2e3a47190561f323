/*
 * Displays a recommendation page in a WebView with JavaScript enabled; the page address comes from
 * the recommend_url string resource. The first page loads inside the WebView, but
 * UrlOverrideClient hands each later link navigation to an external app through openExternalUrl.
 */
package cn.com.beltaren.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class AppRecommendActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示窗口隐藏TitleBar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apprecommend);
		initData();
		initTitle();
		initView();
		initListener();

	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initTitle() {
		super.initTitle();

		StatusBarUtil.setTitleText(this, R.string.more_Recommend);

		ImageView backView = StatusBarUtil.setLeftButton(this,R.drawable.title_back);
		backView.setOnClickListener(new AppRecommendBackListener(this));
	}

	@Override
	protected void initView() {
		super.initView();

		webView = (WebView) findViewById(R.id.recommend_webview);
	}

	@Override
	protected void initListener() {
		super.initListener();

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);

		String url = getResources().getString(R.string.recommend_url);
		// A direct loadUrl call does not go through shouldOverrideUrlLoading, so the starting page
		// is shown in place even though the client is installed just after.
		webView.loadUrl(url);
		webView.setWebViewClient(new UrlOverrideClient());

	}

	/**
	 * 功能描述：在外部浏览器中打开链接
	 */
	private void openExternalUrl(String url) {

		// Exceptions, such as no app being able to view the URL, are only logged. The slide
		// animation runs only when startActivity succeeded.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			activity.overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class UrlOverrideClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			openExternalUrl(url);
			// Returning true tells the WebView not to load the URL itself.
			return true;
		}

	}

}
