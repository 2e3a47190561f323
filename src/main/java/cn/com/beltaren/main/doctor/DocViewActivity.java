/*
 * Shows a bundled HTML document from the app's asset doc folder in a WebView and turns tapped
 * links into call prompts. The relative path and an optional title arrive as intent extras. After
 * each page finishes loading, a script gives every anchor an onclick that passes its href to the
 * JavaScript interface named linklistner. JsBridge keeps the last two characters of that href as
 * linkType. For 'a1' or 'a2' it shows, on the UI thread, a confirmation dialog whose message
 * depends on that type.
 */
package cn.com.beltaren.main.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.dialog.MyDialog;

public class DocViewActivity extends BaseActivity {
    
    private WebView webView;
    private String filePath;
    private String title=null;
    String linkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_webview);
        initData();
        initTitle();
        initViews();
        initContent();
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // path is appended to the asset URL as is. A missing extra is null, which string
        // concatenation turns into the text 'null' inside the URL.
        filePath=intent.getStringExtra("path");
        title=intent.getStringExtra("title");
    }
    
    @Override
    protected void initTitle() {
        // Without a title extra, the title text is left unchanged.
        if(title!=null)
            StatusBarUtil.setTitleText(this,title);
        StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new DocViewBackListener(this));
        }

    @Override
    protected void initViews() {
        webView=(WebView) findViewById(R.id.wb);
    }
    
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initContent() {
        super.initContent();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);//放大功能
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 启用js的window.open()方法
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);//文字大小
        String url="file:///android_asset/doc/"+filePath;
        webView.loadUrl(url);
        // Makes JsBridge visible to page scripts as window.linklistner, which is the name the
        // injected script calls.
        webView.addJavascriptInterface(new JsBridge(this), "linklistner");
        webView.setWebViewClient(new PageClient());
    }
    
    public class JsBridge {
        private Context context;
        
        public JsBridge(Context context) {
            this.context = context;
        }
        
        @JavascriptInterface
        public void openLink(String data) {
            // Keeps only the last two characters of the href, so an href ending in 'a1' gives
            // 'a1'. An href shorter than two characters makes substring throw. linkType is an
            // activity field that showCallDialog reads again later.
            linkType=data.substring(data.length()-2, data.length());
            // This is called from the JavaScript bridge thread, so the dialog is shown on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both codes open the same dialog, and showCallDialog uses linkType to choose
                    // the message. Any other ending does nothing.
                    if("a1".equals(linkType)){
                        showCallDialog();
                    }else if("a2".equals(linkType)){
                        showCallDialog();
                    }
                }
            });
        }
    }
    
    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default, which leaves navigation to the WebView itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The handlers are injected again after every finished load, because a new document no
            // longer has the onclick assignments from the previous one.
            injectLinkScript();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
    
    private void injectLinkScript() {
        // Walks through every a element and replaces its onclick with a call to
        // openLink(this.href). this.href is the resolved, absolute URL.
        this.webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\"); " + "for(var i=0;i<objs.length;i++) " 
                + " { objs[i].onclick=function() " + "     { " + "       window.linklistner.openLink(this.href);" + "      }  " + "}" + "})()");
    }
    
    //控制拨打电话
    private void showCallDialog(){
        // What happens on each button is left to DocViewCallDialogListener and
        // DocViewDismissListener, which both receive this activity.
        MyDialog.Builder builder = new MyDialog.Builder(this);
        if("a1".equals(linkType))
            builder.setMessage(getString(R.string.vip_call_phone));
        else if("a2".equals(linkType))
            builder.setMessage(getString(R.string.vip_call_phone1));
        builder.setPositiveButton(getString(R.string.ok), new DocViewCallDialogListener(this));
        builder.setNegativeButton(getString(android.R.string.cancel), new DocViewDismissListener(this));
        builder.create().show();
    }
}
