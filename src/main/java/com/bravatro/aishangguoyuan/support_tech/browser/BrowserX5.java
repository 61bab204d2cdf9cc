/*
 * Shows a URL in an X5 web view fragment, with a title bar built from title and showRightAction.
 * onInit reads url, title and showRightAction, so they must be set before it runs. Back presses
 * step through the page history and close the fragment only when no history is left. Links that
 * are not http URLs are handed to the system. Downloads of .apk files go to DownloadManager, and
 * other downloads open in an external viewer.
 */
package com.bravatro.aishangguoyuan.support_tech.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import app.launcher.DeepLinkHandler;
import base.lib.core.util.TitleBarHelper;
import app.base.core.util.ToastUtil;
import lib.core.common.util.ToolbarHolder;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import app.base.core.util.LoginChecker;

import com.android.base.controller.BaseFragment;
import com.android.base.x5.X5WebView;
import com.bravatro.aishangguoyuan.R;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 浏览器
 */
public class BrowserX5 extends BaseFragment {

    public String title;

    public boolean showRightAction;

    public String url;

    public X5WebView webView;

    public ProgressBar progressBar;

    @Override
    public int layoutId() {
        return R.layout.fragment_browser_x5;
    }

    public View closeView;

    /**
     * When there is history, the page goes back one step. On the first such step, the close button
     * iconRight2 is found, enabled, wired to close() and shown. closeView is non-null afterwards,
     * so this is done once.
     */
    public final void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeView == null) {
                closeView = titleBarHelper.findView(R.id.iconRight2);
                closeView.setEnabled(true);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                ViewUtil.show(closeView);
            }
        } else {
            close();
        }
    }

    @Override
    public ToolbarHolder obtainToolbar() {
        // The toolbar is wrapped on first use and cached for later calls.
        if (toolbar == null) {
            toolbar = ToolbarHolder.of(findView(R.id.toolbar));
        }
        return toolbar;
    }

    @Override
    public boolean onBackPressed() {
        handleBack();
        // Always reports the back press as handled; leaving happens only through close() in
        // handleBack.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check after destroy makes a repeated onDestroyView harmless.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onInit() {
        titleBarHelper = buildTitleBar();
        webView = findView(R.id.webview);
        progressBar = findView(R.id.progress_bar);
        setupWebView();
        // Loading comes last, after the clients are installed, so the first page load already goes
        // through them.
        webView.loadUrl(url);
    }

    /**
     * Does nothing here; the right button calls it only when showRightAction is true.
     */
    public void onRightClick() {

    }

    public TitleBarHelper.TitleBarBuilder buildTitleBar() {
        TitleBarHelper.TitleBarBuilder titleBar = TitleBarHelper.create(this);
        // The title is applied only when LoginChecker.isValid accepts it; otherwise the builder's
        // default is kept.
        if (LoginChecker.isValid(title)) {
            titleBar.setTitle(title);
        }
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        if (showRightAction) {
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        } else {
            titleBar.hideRightButton();
        }
        return titleBar;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar hides. Any lower value shows it again, so a new navigation brings
                // the bar back.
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
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非网页链接交由系统打开
                if (!DeepLinkHandler.isHttpUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the chosen app start in its own task. If no app handles the
                    // link, the exception is only logged, and returning true still keeps the web
                    // view from loading it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // http links are left to the default client behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are ignored when the fragment is not attached, since both branches
                // need the host.
                if (!isAdded()) return;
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
}
