/*
 * Shows one FAQ article: the title goes into a TextView and the body is handed to a bundled HTML
 * page in a WebView. The article arrives as the Serializable "entity" extra sent by
 * ChildClickListener. initWebView loads the page hidden, and KnowledgeChromeClient reveals it at
 * full progress. The page gets the body text by calling getContent on the JavaScript object named
 * myContent.
 */
package cn.com.beltaren.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.model.ArticleItem;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 睡眠小常识答案显示
 */
public class KnowledgeContentActivity extends BaseActivity {

	private String title;
	private String content;
	private TextView titleView;

	private SharedPreferences sharedPreferences;

	/**
	 * Package-visible so KnowledgeChromeClient can show it when loading completes.
	 */
	WebView webView;
	private WebSettings webSettings;

	private ArticleItem entity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.knowledge_content);

		// Without an "entity" extra this is null, and the next line throws NullPointerException.
		entity = (ArticleItem) getIntent().getSerializableExtra("entity");
		title = entity.getTitle();
		content = entity.getContent();

		sharedPreferences = this.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		webView = (WebView) findViewById(R.id.kownledge_content);

		titleView = (TextView) findViewById(R.id.webview_title);
		titleView.setText(title);

		initTitle();
		initWebView();
	}

	@Override
	protected void initTitle() {
		StatusBarUtil.setTitleText(this, R.string.more_FAQ_title);
		ImageView backButtonView = StatusBarUtil.setLeftButton(this,R.drawable.title_back);
		backButtonView.setOnClickListener(new KnowledgeBackListener(this));
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		try {
			webSettings = webView.getSettings();
			// LOAD_CACHE_ONLY stops the WebView from fetching anything over the network.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);

			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			// Injected objects only appear to JavaScript on the next page load, so the bridge must
			// be added before loadUrl.
			webView.addJavascriptInterface(new JsContentBridge(), "myContent");
			
			webView.loadUrl("file:///android_asset/KownledgeContent.html");

			// 设置背景色
			webView.setBackgroundColor(0);
			// 加载完成前隐藏
			webView.setVisibility(View.INVISIBLE);

			webView.setWebChromeClient(new KnowledgeChromeClient(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 功能描述：向页面提供内容的 JavaScript 接口
	 */
	public class JsContentBridge {

        /**
         * Without this annotation the method cannot be called from JavaScript on API 17 and later.
         * It returns the article body read from the entity in onCreate.
         */
        @JavascriptInterface
		public String getContent() {
			return content;
		}

	}

}
