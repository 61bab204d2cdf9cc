/*
 * An activity version of the web page screen. invoke packs a URL and a title into intent extras,
 * and onInit reads them back, wires the on-screen back button, installs the WebView clients and
 * loads the URL. Links that DeepLinkHandler.isHttpUrl rejects open through the system, .apk
 * downloads go to DownloadManager, and other downloads open with ACTION_VIEW. The hardware back
 * key and the back button both step through page history and finish the activity only when no
 * history is left.
 */
package com.bravatro.aishangguoyuan.support_tech.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import app.launcher.DeepLinkHandler;

import com.android.base.controller.BaseActivity;
import com.android.base.webview.BaseWebView;
import com.bravatro.aishangguoyuan.R;

public class BrowserActivity extends BaseActivity {

    /**
     * These extra keys are shared by invoke and onInit. The URL and title arrive only if both
     * sides use the same keys.
     */
    public static final String AD_URL = "AD_URL";
    public static final String KEY_TITLE = "title";
    public String url;
    public String title;

    public View closeButton;
    public BaseWebView webView;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * A null activity makes this a no-op. strUrl and strTitle pass through unchecked, so a null
     * URL reaches loadUrl as it is.
     */
    public static void invoke(Activity activity, String strUrl, String strTitle) {
        if (activity == null) { return; }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(AD_URL, strUrl);
        intent.putExtra(KEY_TITLE, strTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.include_webview;
    }

    @Override
    public int viewId() {
        return R.id.base_title_bar;
    }

    @Override
    public void onInit() {
        // Window.setStatusBarColor exists only from API 21, hence the version guard around the
        // white status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // A missing extra reads as null. For the title, setText then shows empty text.
        url = getIntent().getStringExtra(AD_URL);
        title = getIntent().getStringExtra(KEY_TITLE);

        webView = findView(R.id.web_view);
        progressBar = findView(R.id.progress_bar);
        titleView = findView(R.id.title);
        View backButton = findView(R.id.back_button);
        backButton.setEnabled(true);
        // The on-screen back button shares the hardware back path, so both walk page history the
        // same way.
        backButton.setOnClickListener(v -> goBackOrFinish());

        // The clients are installed before loadUrl so the first page load is already handled by
        // them.
        setupWebView();

        titleView.setText(title);

        webView.loadUrl(url);
    }

    public void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100. A lower value, for example 45 on a new navigation, makes
                // it visible again and updates it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非http链接交给系统处理
                if (!DeepLinkHandler.isHttpUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // 设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                 // Callbacks that arrive after the activity is destroyed are dropped before any
                 // toast or intent.
                 if(isDestroyed()) return;
                // The branch depends only on the URL ending in ".apk". Anything else, including an
                // apk link with a query string, is handed to ACTION_VIEW.
                if (url.endsWith(".apk")) {
                    ToastUtil.show("开始下载");
                    DownloadManager.getInstance().startDownload(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    public final void goBackOrFinish() {
        // With history, go back one page and reveal a close button that finishes the activity
        // directly. Without history, finish.
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeButton == null) {
                // Looked up in the activity's own view tree on the first back step with history,
                // then kept, so the listener is set once.
                closeButton = findView(R.id.close_button);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        finish();
                    }
                });
                ViewUtil.show(closeButton);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish-on-back with history navigation through goBackOrFinish.
        goBackOrFinish();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is nulled so nothing
        // later reaches the destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
