/*
 * Tracks the article WebView's load progress and switches the window title between a loading text
 * and a done text.
 */
package cn.com.beltaren.more;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.beltaren.R;

class KnowledgeChromeClient extends WebChromeClient  {
	final KnowledgeContentActivity activity;
	
	KnowledgeChromeClient(final KnowledgeContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// Only at 100 is the WebView made visible, undoing the INVISIBLE set in initWebView so the
		// page appears only once fully loaded. It reaches webView through the package-visible
		// field.
		if (progress == 100) {
			activity.setTitle(R.string.more_knowledge_load_complete);

			activity.webView.setVisibility(View.VISIBLE);
		} else {
			activity.setTitle(R.string.more_knowledge_loading);
		}
	}
	
}
