package com.bravatro.aishangguoyuan.support_tech.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.core.util.LoginChecker;
import lib.common.core.helper.NetworkUtil;
import base.lib.core.util.TitleBarHelper;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import lib.base.core.bridge.BridgeWebViewClient;
import app.launcher.DeepLinkHandler;
import app.launcher.UrlBuilder;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeData;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BrowserManor extends BaseFragment {

    // 页面加载完成
    public boolean onPageLoaded(WebView webView, String url) {
        return false;
    }

    // 设置是否处理跳转
    public BrowserManor setInterceptScheme(boolean intercept) {
        interceptScheme = intercept;
        return this;
    }

    // 加载pageUrl
    public void loadPageUrl() {
        // Before onInit has found the view this does nothing, and onInit loads pageUrl itself.
        if (webView != null) {
            webView.loadUrl(pageUrl);
        }
    }

    public void onRightButtonClick() {
    }

    public boolean interceptScheme;

    /**
     * appendUserParamsAndLoad rewrites this in place, so later retries and reloads use the URL
     * that carries the user parameters.
     */
    public String pageUrl = "";
    /**
     * A non-empty value fixes the title. Otherwise onReceivedTitle fills the title from the page.
     */
    public String titleText;
    public boolean showRightButton;

    public BridgeWebView webView;
    public ProgressBar progressBar;
    public TextView titleTextView;
    public TextView subtitleView;
    public RelativeLayout emptyLayout;
    /**
     * Passed to every bridge dispatch. Nothing in this class assigns it, so it stays null unless a
     * caller or subclass sets it.
     */
    public JsBridgeData jsBridgeData;
    /**
     * Set by appendUserParamsAndLoad and cleared in onPageFinished once the rewritten URL has
     * finished loading.
     */
    public boolean clearHistoryPending;
    public View closeButton;

    public static BrowserManor newInstance(String url) {
        BrowserManor fragment = new BrowserManor();
        fragment.pageUrl = url;
        fragment.prepare();
        return fragment;
    }

    public TitleBarHelper.TitleBarBuilder createTitleBar() {
        TitleBarHelper.TitleBarBuilder build = TitleBarHelper.create(this);
        if (LoginChecker.isNotEmpty(titleText)) {
            build.setTitle(titleText);
        }
        build.setBackListener(v -> goBackOrExit());
        if (showRightButton) {
            build.setRightListener(v -> onRightButtonClick());
        } else {
            build.hideRightButton();
        }
        return build;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onInit() {
        // Stored in the base field so goBackOrExit and onReceivedTitle can reach it. A null
        // builder is allowed, and both places check for it.
        this.titleBarHelper = createTitleBar();

        webView = findView(R.id.bridge_web_view);
        progressBar = findView(R.id.bridge_progress_bar);
        emptyLayout = findView(R.id.web_empty);
        titleTextView = findView(R.id.titlebar_title);
        subtitleView = findView(R.id.titlebar_subtitle);

        setupWebView();
        // Order matters. Clients go in first so the load is handled, then the retry layout may
        // cover the page when offline.
        loadPageUrl();
        setupRetryView();
    }

    public final void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. A lower value, for example 60 during a redirect, shows it
                // again and updates it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!LoginChecker.hasText(titleText) && titleBarHelper != null) {
                    if (title != null && !title.startsWith("http")) {
                        titleBarHelper.setTitle(title);
                    }
                }
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // History is cleared only when LoginChecker.isSameUrl matches the finished URL to
                // pageUrl. Pages that finish earlier, such as redirects, leave the flag pending.
                if (clearHistoryPending && LoginChecker.isSameUrl(url, pageUrl)) {
                    BrowserManor.this.webView.clearHistory();
                    clearHistoryPending = false;
                }

                // 加载完成调用
                if (onPageLoaded(view, url)) {
                    return;
                }
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // handleLink gets the first say and receives interceptScheme. A true result means
                // the link was consumed and the WebView must not load it.
                if (DeepLinkHandler.handleLink(BrowserManor.this, url, interceptScheme)) {
                    return true;
                }
                // 非http且非ne://的链接交给系统处理
                if (!DeepLinkHandler.isHttpUrl(url) && !url.startsWith("ne://")) {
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
            // Downloads that arrive after the fragment detaches are ignored, because startActivity
            // needs an attached fragment.
            if (!isAdded()) return;

            // Chosen by suffix only: "a.apk" goes to DownloadManager, while any other URL is
            // offered to the system viewer.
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
        // 设置js处理
        webView.setDefaultHandler((data, function) -> {
            // Handles bridge messages with no specific handler. The raw data is parsed, then
            // dispatched with this fragment, the response callback and jsBridgeData.
            JsBridgeData.parse(data).dispatch(this, function, jsBridgeData);
        });
    }

    /**
     * 在pageUrl上写入用户id和accessKey后重新加载。
     */
    public void appendUserParamsAndLoad() {
        // Nothing happens before the view exists or when LoginChecker finds pageUrl empty.
        if (webView != null && LoginChecker.isNotEmpty(pageUrl)) {
            UrlBuilder urlBuilder = UrlBuilder.fromUrl(pageUrl);
            urlBuilder.replaceParam("userId", App.userId());
            urlBuilder.replaceParam("accessKey", App.user().getAccessKey());
            pageUrl = urlBuilder.getUrl();
            // The flag is set before loadUrl so that the onPageFinished for this same load sees
            // it.
            clearHistoryPending = true;
            webView.loadUrl(pageUrl);
        }
    }

    public final void setupRetryView() {
        // Connectivity is checked once here and again on each tap. Being online at init means no
        // retry layout is shown.
        if (NetworkUtil.getInstance(getContext()).isConnected()) {
            return;
        }
        View viewEmpty = findView(R.id.empty_layout);
        // Layouts without empty_layout skip the retry view entirely.
        if (viewEmpty == null) return;

        ViewUtil.show(viewEmpty);
        viewEmpty.setOnClickListener(v -> {
            // A tap while still offline does nothing and leaves the layout up for another try.
            if (NetworkUtil.getInstance(getContext()).isConnected()) {
                ViewUtil.hide(viewEmpty);
                webView.loadUrl(pageUrl);
            }
        });
    }

    public final void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
            // titleBarHelper can be null, for example in BrowserNoActionBar. In that case going
            // back still works, but no close button appears.
            if (closeButton == null && titleBarHelper != null) {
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
        // Returning true marks the press as consumed, because goBackOrExit already went back or
        // closed.
        return true;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed only when the fragment itself is destroyed, after
        // super.onDestroy, and the field is nulled so later calls skip it.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
