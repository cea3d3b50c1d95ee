/*
 * Shows one web page passed in the URL intent extra, and closes at once when that extra is empty.
 * setupWebView shows a progress dialog, configures the WebView, queues the load and installs the
 * clients. onPageFinished dismisses the dialog, and download links are handed to whichever app
 * handles ACTION_VIEW. The close view and onDestroy both end the page, with onDestroy dismissing
 * the dialog before destroying the WebView.
 */
package com.fentalix.mobiadsdk.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.ads.core.util.Logger;

import com.fentalix.mobiadsdk.R;

/**
 * H5页面
 */
public class WebViewActivity extends Activity {
    /**
     * Static, so it is shared by all instances and holds the URL of the most recently created one.
     */
    public static String currentUrl = null;
    public WebView webView;
    public ProgressDialog dialog;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_view);
        this.webView = this.findViewById(R.id.webview);

        Intent intent = this.getIntent();
        currentUrl = intent.getStringExtra("URL");
        Logger.debug("webview 加载 url=" + currentUrl);
        if (TextUtils.isEmpty(currentUrl)) {
            // Finishing here skips setupWebView, so no dialog is created and dismissLoading later
            // finds it null.
            finish();
        } else {
            this.setupWebView(currentUrl);
        }

        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 初始化webview.
     */
    private void setupWebView(final String url) {

        // The dialog is shown before loading starts and stays up until onPageFinished dismisses
        // it.
        showLoading();

        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);

        // Posting defers loadUrl to the view's message queue until after this method has set the
        // clients below, so they see the first page load.
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                WebViewActivity.this.webView.loadUrl(url);
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links and redirects load in this WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished is already called on the UI thread, so runOnUiThread runs the
                // dismissal at once.
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        //关闭加载等待Progressbar
                        dismissLoading();
                    }
                });
            }
        });

        // 添加下载监听
        this.webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download is not fetched here; the URL goes to an ACTION_VIEW intent for
                // another app to handle.
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                WebViewActivity.this.startActivity(intent);
            }
        });
    }

    private void showLoading(){
        // The dialog is created once and reused, and the isShowing check keeps it from being shown
        // twice.
        if (null == dialog){
            dialog = new ProgressDialog(this);
            dialog.setIndeterminate(true);
            dialog.setMessage("请稍候.....");
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        // Null-checked because the dialog exists only after showLoading has run.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before the WebView is destroyed so that the dialog's window is not left
        // attached to the finished activity.
        dismissLoading();
        if (this.webView != null) {
            try {
                // Exceptions from destroy are printed and swallowed so that super.onDestroy still
                // runs.
                this.webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
