/*
 * Hosts the main game page in a bridge WebView and connects it to native features: ads, a wheel
 * overlay, version checks and reading rewards. onInit finds the views and starts one-off work. The
 * first onPageResume builds the WebView client and loads the home URL; later resumes only send
 * refresh messages to the page, and onPagePause sends a leave message. The page calls back through
 * the default bridge handler, which removes the loading overlay on "pageLoaded" and dispatches
 * every other call back into this fragment. The overlay goes either on that message or five
 * seconds after a page finishes, whichever comes first.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.jsbridge.BridgeWebView;
import com.android.base.net.exception.ApiException;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.base.HomeBase;
import com.bravatro.aishangguoyuan.controller.task.BrowserReadTask;
import com.bravatro.aishangguoyuan.remote.model.VmCheckVersion;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.remote.model.VmWheelData;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeData;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.xiangzi.articlesdk.ArticleSdk;
import com.xiangzi.articlesdk.exception.XzSdkException;

import java.net.URLDecoder;

import app.base.core.net.ApiUrls;
import app.config.LayoutConstants;
import app.config2.EnvConfig;
import app.prefs.InsertSkipPrefs;
import app.overlay.WheelOverlay;
import app.net.api.UserApi;
import app.net.api.WheelApi;
import app.net.support.BaseObserver;
import app.launcher.AssetUrlUtil;
import app.launcher.DeepLinkHandler;
import app.launcher.ReviewGate;
import app.launcher.UrlBuilder;
import app.analytics.EventReporter;
import app.ad.feed.FeedAdLoader;
import app.notification.NotificationHelper;
import lib.base.common.helper.ApplicationInitializer;
import app.base.core.util.FragmentResumeListener;
import app.base.core.util.LoginChecker;
import lib.common.core.helper.NetworkUtil;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import lib.base.core.bridge.BridgeWebViewClient;

public class HomeGame extends HomeBase implements BrowserReadTask.OnCompleteListener {

    public ViewGroup container;
    public BridgeWebView webView;
    public FeedAdLoader adPopup;
    /**
     * Sent ahead of reloadData each time the page resumes after the first time.
     */
    public JsBridgeData blankData = new JsBridgeData("");
    public JsBridgeData leaveData = new JsBridgeData("webLeave");
    public JsBridgeData reloadData = new JsBridgeData("webReload");
    /**
     * One shared object for every read-task completion; onComplete puts the taskId into it before
     * each send.
     */
    public JsBridgeData readCompleteData = new JsBridgeData("readComplete");
    /**
     * firstResume stays true until the first onPageResume has run, which is when the home URL is
     * loaded; overlayLayout is the loading cover and becomes null once removed.
     */
    public boolean firstResume = true; public RelativeLayout overlayLayout;
    /**
     * Handed to JsBridgeData.dispatch for every bridge call other than pageLoaded.
     */
    public JsBridgeData defaultBridgeData;

    public static HomeGame newInstance() {
        return new HomeGame();
    }

    @Override
    public int layoutId() {
        return R.layout.home_game;
    }

    @Override
    public void onInit() {

        // 报表
        EventReporter.reportPageView("");

        setBackEnabled(false);

        container = findView(R.id.game_container);

        webView = findView(R.id.bridge_web_view);

        overlayLayout = findView(R.id.game_cover);

        TTAdSdk.getAdManager().getSDKVersion();

        //检查版本
        checkVersion();

        // 常驻通知
        NotificationHelper.Companion.getInstance()
                .show(getContext(), "resident_notification_id", 12);

        //上报阅读奖励
        reportArticleReward();

    }


    @Override
    public void onPageResume() {
        super.onPageResume();

        // 状态栏
        ApplicationInitializer.setupStatusBar(getActivity());
        ApplicationInitializer.setLightStatusBar(getActivity(), true);

        // After the first resume the loaded page is kept. The WebView is resumed, then blankData
        // and reloadData are sent in that order, so the page refreshes its data instead of
        // reloading the URL.
        if (firstResume || webView == null) {
            // 打开首页
            loadHomeUrl();
        } else {
            webView.onResume();
            webView.callHandler(blankData.toJson());
            webView.callHandler(reloadData.toJson());
        }
        // Cleared after either branch, so only the first resume loads the URL.
        firstResume = false;

        // 网络
        showNetworkRetry();
    }

    /**
     * Does nothing unless ReviewGate allows ads. When InsertSkipPrefs.shouldSkipInsert() returns
     * true, a feed ad is loaded into container, and a successful load resets the skip count.
     * Otherwise the count is incremented, so the ad appears only on the calls where that check
     * passes.
     */
    public void showAdIfNeeded() {

        if (!ReviewGate.shouldShowAds()) {
            return;
        }

        if (InsertSkipPrefs.shouldSkipInsert()) {

            // 显示广告
            FeedAdLoader fa = FeedAdLoader.create(
                    this,
                    "",
                    0,
                    container,
                    EnvConfig.INTERSTITIAL_AD_ID,
                    LayoutConstants.fullWidth,
                    LayoutConstants.topMargin);

            fa.setSuccessCallback(data -> InsertSkipPrefs.resetSkipCount());
            // A failed load destroys the ad immediately.
            fa.setFailCallback(errInfo -> fa.destroyAd());

            fa.load();
            // Kept so onDestroyView can destroy it along with the view.
            adPopup = fa;

        } else {
            InsertSkipPrefs.incrementSkipCount();
        }
    }

    public void loadWheelData() {

        // On success, shows a WheelOverlay over the WebView; a failed fetch shows nothing. The
        // subscription is added to disposables, the container the base class provides.
        WheelApi.getInstance().getWheelData().subscribe(new BaseObserver<VmWheelData>(disposables) {

            @Override
            public void onSuccess(VmWheelData data) {

                // 弹出转盘
                WheelOverlay wheelOverlay =
                        WheelOverlay.create(HomeGame.this, data, getWebView(HomeGame.this));

                // 关闭后通知网页刷新
                FragmentResumeListener reloadListener = new FragmentResumeListener() {
                    // When the overlay reports that the fragment is resumed, the page is told to
                    // refresh, so anything the wheel awarded shows up in the page.
                    @Override
                    public void onResumed() {
                        getWebView(HomeGame.this)
                                .callHandler(getReloadData(HomeGame.this).toJson());
                    }
                };
                wheelOverlay.setListener(reloadListener);
            }
        });
    }

    /**
     * 通知网页刷新
     */
    public void callReloadHandler() {

        // webView is assigned only in onInit, so the null check covers calls made before that.
        if (webView != null) {
            webView.callHandler(reloadData.toJson());
        }
    }

    /**
     * 通知网页刷新
     */
    public void callReloadHandlerAgain() {

        if (webView != null) {
            webView.callHandler(reloadData.toJson());
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // The leave message is queued before onPause, so the page receives it before the WebView
        // is paused.
        if (webView != null) {
            webView.callHandler(leaveData.toJson());
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling the field keeps a later pass from destroying the same ad twice.
        if (adPopup != null) {
            adPopup.destroyAd();
            adPopup = null;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed in onDestroy rather than onDestroyView, before super runs.
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always installs the client, listener and handler first, then loads the task URL built from
     * the app base URL. Production uses the base URL as-is; any other environment appends the demo
     * index path. The "time" parameter holds the current millis, so each load has a distinct URL;
     * for example, millis 1234 adds time=1234.
     */
    public final void loadHomeUrl() {

        setupWebView();

        if (LoginChecker.isEqual(EnvConfig.getEnv(),
                "production")) {
            UrlBuilder h5UrlBuilder =
                    AssetUrlUtil.taskUrl(ApiUrls.getAppBaseUrl());
            // 防止页面缓存，url参数加时间戳
            h5UrlBuilder.addLongParam("time", System.currentTimeMillis());

            webView.loadUrl(h5UrlBuilder.getUrl());

        } else { // (测试环境)

            UrlBuilder h5UrlBuilder =
                    AssetUrlUtil.taskUrl(ApiUrls.getAppBaseUrl() + "demo/app/web/index.html");
            // 防止页面缓存，url参数加时间戳
            h5UrlBuilder.addLongParam("time", System.currentTimeMillis());

            webView.loadUrl(h5UrlBuilder.getUrl());
        }
    }

    public final void setupWebView() {

        /*
         * 1. WebView 拦截URL，进行特殊处理
         */
        webView.setWebViewClient(
                new BridgeWebViewClient(webView) {

                    // If the overlay is still present, its removal is scheduled 5000 ms later on
                    // the view. If the page has already sent pageLoaded, the field is already null
                    // and the delayed call does nothing.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        // 延迟移除加载覆盖层
                        if (getOverlayLayout(HomeGame.this) != null) {
                            view.postDelayed(
                                    () -> HomeGame.dismissOverlay(HomeGame.this),
                                    5000L);
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Any SSL error cancels the load instead of proceeding.
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // 解码url
                        Log.e("HomeGame", "====" + URLDecoder.decode(url));
                        // DeepLinkHandler is tried first. A true result means it handled the URL,
                        // and the WebView must not load it.
                        if (DeepLinkHandler.handleLink(HomeGame.this, url, true)) {
                            return true;
                        }

                        // 处理外链
                        if (!DeepLinkHandler.isHttpUrl(url) && !url.startsWith("ne://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true; // webView 终止加载（解析）
                        }

                        // 继续处理
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }
        );

        /*
         * 2. webView 下载监听器
         */
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Downloads are ignored while the fragment is detached, since startActivity on an
            // unattached fragment throws IllegalStateException.
            if (!isAdded()) {
                return;
            }

            // URLs ending in .apk go to DownloadManager; any other download opens in an external
            // viewer.
            if (url.endsWith(".apk")) {
                ToastUtil.show("");
                DownloadManager.getInstance().startDownload(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        /*
         * 3. webView 注册平台调用
         */
        webView.setDefaultHandler((data, function) -> {
            // Receives every bridge call that has no dedicated handler. "pageLoaded" removes the
            // overlay; any other function is dispatched with the callback the page supplied.
            JsBridgeData bridgeData = JsBridgeData.parse(data);
            if (LoginChecker.isEqual(bridgeData.func, "pageLoaded")) {
                removeOverlay();
            } else {
                bridgeData.dispatch(HomeGame.this, function, defaultBridgeData);
            }
        });


    }

    /**
     * Acts only when offline, and returns quietly if the layout has no network_retry view. Each
     * tap on the retry view re-checks connectivity. Only when connected does it hide the view and
     * reload the WebView; otherwise the tap does nothing and the view stays.
     */
    public final void showNetworkRetry() {

        NetworkUtil status = NetworkUtil.getInstance(getContext());
        if (status.isConnected()) {
            return;
        }

        View view = findView(R.id.network_retry);
        if (view == null) {
            return;
        }

        ViewUtil.show(view);

        // 点击重试
        view.setOnClickListener(v -> {
            if (NetworkUtil.getInstance(getContext()).isConnected()) {

                ViewUtil.hide(view);

                // 重新加载webView
                reloadWebView();
            }
        });
    }


    /**
     * 直客视频任务完成，通知网页刷新
     */
    public void onTaskVideoCompleted(int taskId) {
        // The taskId is not used; completing any video task just refreshes the page.
        callReloadHandler();
    }

    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 检查版本是否需要更新
     */
    public final void checkVersion() {
        UserApi.getInstance()
                .checkVersion()
                .subscribe(new BaseObserver<VmCheckVersion>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }

                    @Override
                    public void onSuccess(VmCheckVersion data) {
                        data.showUpdate((MainActivity) HomeGame.this.getBaseActivity());
                    }
                });
    }

    /**
     * 删除加载动画层
     */
    public final synchronized void removeOverlay() {
        try {
            if (overlayLayout != null) {
                container.removeView(overlayLayout);
                overlayLayout = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors let the anonymous classes above reach fields through an explicit fragment
     * reference.
     */
    public static BridgeWebView getWebView(HomeGame fragment) {
        return fragment.webView;
    }

    public static RelativeLayout getOverlayLayout(HomeGame fragment) {
        return fragment.overlayLayout;
    }

    public static JsBridgeData getReloadData(HomeGame fragment) {
        return fragment.reloadData;
    }

    public static void dismissOverlay(HomeGame fragment) {
        fragment.removeOverlay();
    }

    /**
     * 阅读任务完成回调
     */
    @Override
    public void onComplete(int taskId) {
        // 调用js
        readCompleteData.putParam("taskId", taskId);
        // The taskId is put into the shared readCompleteData before the JSON is built and sent.
        webView.callHandler(readCompleteData.toJson());
    }

    /**
     * Reads articleReward from the stored config. Reports it to ArticleSdk under the user id when
     * the access key is non-empty, and under "0" otherwise. Both callback outcomes are only
     * logged, and an XzSdkException in the block is caught and logged, so onInit carries on.
     */
    public final void reportArticleReward() {
        try {
            //上报阅读奖励
            int articleReward = VmConf.load().articleReward;
            String id = LoginChecker.isNotEmpty(App.user().getAccessKey()) ? App.userId() : "0";
            ArticleSdk.getInstance().reportReward(id, String.valueOf(articleReward), "", new ArticleSdk.Callback() {
                @Override
                public void onFailure(String msg) {
                    Log.i(tag(), msg + "");
                }

                @Override
                public void onSuccess() {
                    Log.i(tag(), "");
                }
            });

        } catch (XzSdkException e) {
            e.printStackTrace();
            Log.i(tag(), e.getMessage() + "");
        }
    }
}
