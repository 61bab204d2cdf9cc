/*
 * A fragment that hosts a platform WebView. In onInit it builds the title bar, finds the web view
 * and progress bar, installs the clients and only then loads url, so url, title and
 * showRightButton must be set before the fragment initializes. Links that
 * DeepLinkHandler.isHttpUrl rejects are handed to the system, and so are downloads not ending in
 * .apk. .apk downloads go to DownloadManager. Back navigation walks the page history first and
 * closes the fragment only when none is left.
 */
package com.bravatro.aishangguoyuan.support_tech.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.base.core.util.LoginChecker;
import base.lib.core.util.TitleBar;
import base.lib.core.util.TitleBarHelper;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import app.launcher.DeepLinkHandler;

import com.android.base.controller.BaseFragment;
import com.android.base.webview.BaseWebView;
import com.bravatro.aishangguoyuan.R;

public class Browser extends BaseFragment {

    /**
     * Read once in onInit. Changing it later does not reload the page.
     */
    public String url;
    public String title;
    /**
     * Read only while createTitleBar runs. It decides whether the right button calls
     * onRightButtonClick or is hidden.
     */
    public boolean showRightButton;

    /**
     * Stays null until the first back step that finds history. After that it is bound once, and
     * the null check stops the listener from being attached again.
     */
    public View closeButton;
    public BaseWebView webView;
    public ProgressBar progressBar;

    /**
     * Empty hook for subclasses. It is wired only when showRightButton is true.
     */
    public void onRightButtonClick() {
    }

    @Override
    public int layoutId() {
        return R.layout.include_webview;
    }

    @Override
    public void onInit() {
        // Built before the views are looked up. goBackOrExit later uses titleBarHelper to find the
        // close button.
        titleBarHelper = createTitleBar();

        webView = findView(R.id.web_view);
        progressBar = findView(R.id.progress_bar);

        // The clients go in before loadUrl so the first navigation and its progress events already
        // pass through them.
        setupWebView();

        webView.loadUrl(url);
    }

    /**
     * Wraps the title_bar view on the first call and caches it, so later calls return the same
     * TitleBar.
     */
    @Override public TitleBar titleBar() {
        if (titleBar == null) {
            titleBar = TitleBar.from(findView(R.id.title_bar));
        }
        return titleBar;
    }

    public TitleBarHelper.TitleBarBuilder createTitleBar() {
        TitleBarHelper.TitleBarBuilder build = TitleBarHelper.create(this);
        if (LoginChecker.isNotEmpty(title)) {
            build.setTitle(title);
        }
        build.setBackListener(v -> goBackOrExit());
        if (showRightButton) {
            build.setRightListener(v -> onRightButtonClick());
        } else {
            build.hideRightButton();
        }
        return build;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100. Any lower value, for example 30 when a new page starts,
                // shows it again before the progress is set.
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
        // 非http链接交给系统处理
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is handed to an ACTION_VIEW intent. Returning true stops the WebView
                // from loading it, even when no activity accepts it and the exception is only
                // printed.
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
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Download callbacks can arrive after the fragment is detached, and
            // Fragment.startActivity throws when the fragment has no activity.
            if (!isAdded()) return;
            // The branch is chosen by suffix alone. "x.apk" downloads in the app, while
            // "x.apk?v=2" or any other URL goes to the system viewer.
            if (url.endsWith(".apk")) {
                ToastUtil.show("开始下载");
                DownloadManager.getInstance().startDownload(url);
            } else {
                Uri uri = Uri.parse(url);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void goBackOrExit() {
        // When there is history, go back one page and reveal a close button so the user can leave
        // without unwinding every page. When there is none, close at once.
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeButton == null) {
                closeButton = titleBarHelper.findView(R.id.close_button);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(v -> close());
                ViewUtil.show(closeButton);
            }
        } else {
            close();
        }
    }

    @Override
    public boolean onBackPressed() {
        goBackOrExit();
        // Returning true reports the press as consumed, because goBackOrExit has already acted on
        // it.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is released along with the view. Nulling the field makes a repeated call
        // skip the destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
