/*
 * Loads the page named by the URL extra into an embedded WebView and starts
 * ComWebPageCheckRunnable on a new thread. getResponseCode sends a HEAD request for the same
 * address and reports the status code.
 */
package cn.com.beltaren.vip;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Shows the web page named by the "URL" extra (ads, banners, links).
 */
public class ComWebActivity extends BaseActivity {
	WebView webView;
	Handler handler;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_web);
		// initViews must come before initData, which loads into webView.
		initHandler();
		initViews();
		initData();
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new ComWebHandler(this);
	}

	@Override
	protected void initViews() {
		StatusBarUtil.setLeftButton(this, R.drawable.title_back).setOnClickListener(new ComWebFinishClickListener(this));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView instead of being handed off to
		// another app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("URL");
		webView.loadUrl(url);
		// The check runs off the main thread, since Android rejects network calls on it.
		new Thread(new ComWebPageCheckRunnable(this)).start();
	}

	/**
	 * Asks the server for the page's status code; -1 when it can't be reached.
	 */
	int getResponseCode(WebView view) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(5000);
			// Any failure ends in the catch, including a null or malformed url or a connect that
			// takes longer than 5000 ms.
			int code = connection.getResponseCode();
			connection.disconnect();
			return code;
		} catch (Exception e) {
			return -1;
		}
	}
}
