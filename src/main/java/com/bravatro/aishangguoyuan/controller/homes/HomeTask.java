/*
 * Hosts the task-hall web page in a bridge WebView and links it to native rewards. onInit builds
 * the page URL from the user's key and device state, loads it, registers for bus events and
 * installs the WebView clients. Page JS calls arrive through the default bridge handler and are
 * dispatched back into this fragment's reward methods. Reward requests subscribe through
 * BaseObserver with the inherited disposables container, and their results either open reward
 * dialogs or report a reason. On every resume, pending permission and reading tasks are reported.
 * After the first resume, the page is also told to refresh through the bridge.
 */
package com.bravatro.aishangguoyuan.controller.homes;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import lib.common.core.helper.NetworkUtil;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import lib.core.base.bridge.JsCallback;
import lib.base.core.bridge.BridgeHandler;
import lib.base.core.bridge.BridgeWebViewClient;
import lib.link.router.LinkRouter;
import lib.link.router.callback.RouteCallback;
import lib.link.router.state.StateFlags;
import lib.app.main.support.util.BatteryUtil;
import app.launcher.DeepLinkHandler;
import app.launcher.AssetUrlUtil;
import app.analytics.EventReporter;
import app.net.api.ConfigApi;
import app.net.api.AwardApi;
import app.net.api.DailyTaskApi;
import app.net.support.BaseObserver;
import app.remote.report.ReasonReporter;
import app.ad.feed.RewardVideoLoader;
import app.ad.sdk.AdDialogListener;
import app.ad.config.AdConfig;
import app.ad.config.AdTracker;
import app.notify.NotificationHelper;
import app.ui.reward.RewardDialogA;
import app.ui.reward.RewardDialogB;
import io.reactivex.disposables.CompositeDisposable;
import app.launcher.EventBusHelper;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.base.HomeBase;
import com.bravatro.aishangguoyuan.remote.model.VmResultBoolean;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.support_buss.ad.utils.Credit;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeData;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTask extends HomeBase {
    public BridgeWebView webView;
    public ProgressBar progressBar;
    /**
     * Marks the notification task as pending. checkRequestTaskSuccess reports it with code 1 once
     * notifications are enabled, then clears the flag.
     */
    public boolean notifyTaskPending;
    /**
     * Follows the same one-shot pattern for the battery-optimization exemption, which is reported
     * with code 2.
     */
    public boolean batteryTaskPending;
    /**
     * A positive value is a reading task whose reward is claimed on a later resume. It is reset to
     * 0 right after the request is sent, so each assigned id is claimed at most once.
     */
    public int readTaskId;
    /**
     * Serialized and sent to the page on every resume after the first, so the page refreshes
     * itself without a full WebView reload.
     */
    public JsBridgeData reloadData = new JsBridgeData("webReload");
    /**
     * Passed as context to every dispatched bridge call. It is not initialized here, so it is null
     * until assigned.
     */
    public JsBridgeData bridgeData;
    /**
     * Keeps the first resume from sending the bridge reload message.
     */
    public boolean firstResume = true;
    /**
     * Set by the login event after it loads a fresh URL, so the next resume skips the bridge
     * reload. That same resume clears it.
     */
    public boolean loginReloading = false;
    public boolean signPendingFlag;

    // 供同包的回调类取得页面的订阅容器
    public static CompositeDisposable getDisposables(HomeTask task) {
        return task.disposables;
    }

    // 初始化WebView
    public final void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value re-shows a hidden bar, so a reload
                // after a finished load brings it back.
                if (newProgress == 100) {

                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The order matters: the link router gets the first chance, then DeepLinkHandler,
                // and only URLs neither claims reach the scheme check. Returning true stops the
                // WebView from loading the URL itself. The empty callback means routing results
                // are ignored.
                if (LinkRouter.getInstance().intercept(getBaseActivity(), url, new RouteCallback() {
                    @Override
                    public void onResult(int errCode) {
                    }

                    @Override
                    public void onFail() {
                    }
                })) {
                    return true;
                } else if (DeepLinkHandler.handleLink(HomeTask.this, url, true)) {
                    return true;
                } else if (!DeepLinkHandler.isHttpUrl(url) && !url.startsWith("ne://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // apk直接下载，其他链接交给系统打开
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // startActivity on a fragment that is not attached throws IllegalStateException, so
            // events that arrive after detaching are dropped.
            if (!isAdded()) return;
            if (url.endsWith(".apk")) {
                ToastUtil.show("开始下载");
                DownloadManager.getInstance().startDownload(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Handles every JS message not bound to a named handler. The raw string is parsed into
        // JsBridgeData, which dispatches itself with this fragment, the JS callback and
        // bridgeData.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                JsBridgeData jsBridgeData = JsBridgeData.parse(data);
                jsBridgeData.dispatch(HomeTask.this, callback, bridgeData);
            }
        });
    }

    /**
     * 按状态显示视图，点击后隐藏并刷新页面
     */
    public final void bindTaskButton() {
        // When connected, the method returns without touching the view. When offline, it shows the
        // button. Tapping does nothing while still offline; once online, the tap hides the button
        // and reloads the page.
        if (NetworkUtil.getInstance(getContext()).isConnected()) {
            return;
        }
        View view = findView(R.id.task_button);
        if (view == null)
            return;
        ViewUtil.show(view);
        view.setOnClickListener(v -> {
            if (NetworkUtil.getInstance(getContext()).isConnected()) {
                ViewUtil.hide(view);
                reloadWebView();
            }
        });
    }


    /**
     * 观看激励视频任务
     */
    public void showVideoTask(String act, int mode) {
        // mode chooses the failure fallback here, where 0 claims the comfort reward. It is also
        // forwarded to VideoTaskCallback, where mode 1 becomes the dialog's ad flag. Completed
        // playback finishes the task named by act.
        RewardVideoLoader rewardLoader =
                RewardVideoLoader.create(this, "任务大厅激励视频任务", 0, new VideoTaskCallback(this, act, mode),
                        AdConfig.posIdOne);
        rewardLoader.setFailCallback(error -> {
            ToastUtil.show("视频溜走啦！再试一次吧~");
            if (mode == 0) {
                claimComfortReward("视频任务");
            }
        });
        rewardLoader.play();
    }

    /**
     * 播放签到激励视频，完成后上报签到奖励
     */
    public void showSignAnimation(int sign) {
        RewardVideoLoader rewardLoader =
                RewardVideoLoader.create(this, "签到动图", 0, new AdDialogListener() {
                    @Override
                    public void onComplete() {
                        // The sign value is reported as the AD_TASK_AUTO_SIGN credit. A positive
                        // result opens a basic reward dialog; zero or less is reported as the
                        // reason text.
                        AwardApi.getInstance().reportCredit(Credit.AD_TASK_AUTO_SIGN, sign)
                                .subscribe(new BaseObserver<VmResultInt>(disposables) {
                                    @Override
                                    public void onApiError(ApiException e) {
                                        super.onApiError(e);
                                        ReasonReporter.reportGold("multi", e.getDisplayMessage());
                                    }

                                    @Override
                                    public void onSuccess(VmResultInt vmResult) {
                                        int count = vmResult.result;
                                        if (count > 0) {
                                            RewardDialogA.create(HomeTask.this, count,
                                                    "签到动图奖励",
                                                    RewardDialogA.TYPE_BASIC, AdConfig.posIdThree);
                                        } else {
                                            ReasonReporter.reportGold("multi", String.valueOf(count));
                                        }
                                    }
                                });
                        // Runs right after subscribing, without waiting for the credit response,
                        // so it records even if the report fails.
                        AdTracker.record();
                    }
                }, AdConfig.posIdOne);
        // If the video fails, the user gets the comfort reward instead, tagged with this scene
        // name.
        rewardLoader.setFailCallback(s -> {
            claimComfortReward("任务大厅-签到视频");
        });
        rewardLoader.play();
    }

    /**
     * 刷新
     */
    public void reloadWebView() {
        // webView is null until onInit assigns it, so calls made before that are ignored.
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 阅读任务
     *
     * @param code ID
     */
    public void requestReadTask(int code) {
        // The response body is ignored; only API errors are reported, under "readTask".
        DailyTaskApi.getInstance().getDailyReward(code)
                .subscribe(new BaseObserver<VmResultString>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ReasonReporter.reportGold("readTask", e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmResultString vmResult) {
                    }
                });
    }

    /**
     * 求安慰奖励
     */
    public final void claimComfortReward(String scene) {
        AwardApi.getInstance().fetchComfortAward().subscribe(new BaseObserver<VmResultInt>(disposables) {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                ReasonReporter.reportGold("comfort", e.getDisplayMessage());
            }

            @Override
            public void onSuccess(VmResultInt vmResult) {
                // A positive amount shows the default dialog titled by scene and then reloads the
                // page. Zero or less opens nothing and is reported as text, so 0 becomes "0".
                int count = vmResult.result;
                if (count > 0) {
                    RewardDialogA.create(HomeTask.this, count, scene,
                            RewardDialogA.TYPE_DEFAULT, AdConfig.posIdThree);
                    reloadWebView();
                } else {
                    ReasonReporter.reportGold("comfort", String.valueOf(count));
                }
            }
        });
    }

    /**
     * 奖励弹窗
     *
     * @param coin 奖励金币
     * @param from 弹窗来源
     */
    public void showRewardDialog(BaseFragment f, int coin, String from, boolean ad, int ppbReward) {
        // Uses the basic type and the third ad slot, and passes ppbReward through to the scaled
        // dialog.
        RewardDialogA.createScaled(f, coin, from, RewardDialogA.TYPE_BASIC, AdConfig.posIdThree, ppbReward);
    }

    /**
     * 奖励弹窗
     *
     * @param coin    奖励金币
     * @param from    弹窗来源
     * @param canCoin 金币代码,区分金币用
     */
    public void showCreditReward(int coin, String from, String canCoin, boolean ad) {
        // canCoin must be a decimal integer string. "12" selects Credit.getCredit(12); a
        // non-numeric value makes parseInt throw NumberFormatException.
        RewardDialogB.create(HomeTask.this, coin, from, Credit.getCredit(Integer.parseInt(canCoin)));
    }

    /**
     * 检查通知、电池优化和阅读任务状态并上报，再刷新页面
     */
    private void checkRequestTaskSuccess() {
        // Each pending flag is cleared as soon as its request is sent, before any response
        // arrives, so the report goes out once per pending state.
        if (notifyTaskPending && NotificationHelper.areNotificationsEnabled(getBaseActivity())) {
            ConfigApi.getInstance().fetchSystemMessageOpen(1)
                    .subscribe(new BaseObserver<VmResultBoolean>(disposables) {
                        @Override
                        public void onSuccess(VmResultBoolean vmResult) {
                        }
                    });
            notifyTaskPending = false;
        }
        if (batteryTaskPending && BatteryUtil.isIgnoringBatteryOptimizations(getBaseActivity())) {
            ConfigApi.getInstance().fetchSystemMessageOpen(2)
                    .subscribe(new BaseObserver<VmResultBoolean>(disposables) {
                        @Override
                        public void onSuccess(VmResultBoolean vmResult) {
                        }
                    });
            batteryTaskPending = false;
        }
        // While StateFlags.isActive() is true, the reading reward waits. readTaskId stays set and
        // is checked again at the next resume.
        if (readTaskId > 0 && !StateFlags.isActive()) {
            DailyTaskApi.getInstance().getDailyReward(readTaskId)
                    .subscribe(new BaseObserver<VmResultString>(disposables) {
                        @Override
                        public void onSuccess(VmResultString vmResult) {
                        }
                    });
            readTaskId = 0;
        }
        // Only later resumes refresh the page. webView.onResume pairs with the onPause in
        // onPagePause, and the reload message asks the page to refresh its data. A resume right
        // after a login reload skips this.
        if (!firstResume) {
            if (webView != null && !loginReloading) {
                webView.onResume();
                webView.callHandler(reloadData.toJson());
            }
        }
        // Both flags reset at the end of every call, so loginReloading suppresses exactly one
        // resume.
        firstResume = false;
        loginReloading = false;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Pending tasks are checked before the retry button is bound and the page view is
        // reported.
        checkRequestTaskSuccess();
        bindTaskButton();
        EventReporter.reportPageView("任务");
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void onInit() {
        super.onInit();
        webView = findView(R.id.web_view);
        progressBar = findView(R.id.progressBar);
        // Parameters are appended with "&": baseKey only for a non-empty key, then 1/0 flags. For
        // example, key "k1" with notifications on and battery off yields
        // "...&baseKey=k1&notify_is_open=1&battery_is_open=0", followed by the package-installed
        // flag.
        String key = App.user().getAccessKey();
        String url = AssetUrlUtil.getUrl("task.html");

        if (!TextUtils.isEmpty(key)) {
            url += "&baseKey=" + key;
        }
        url += "&notify_is_open=" + (NotificationHelper.areNotificationsEnabled(getBaseActivity()) ? 1 : 0);
        // The battery flag is only added above API 23, so on M and lower the page gets no
        // battery_is_open.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            url += "&battery_is_open=" + (BatteryUtil.isIgnoringBatteryOptimizations(getBaseActivity()) ? 1 : 0);
        }
        url += "&isInstallTaobao=" + (NetworkUtil.isInstalled("com.taobao.taobao") ? 1 : 0);
        webView.loadUrl(url);

        // Registration here pairs with the unregister in onDestroy, so login events arrive between
        // onInit and onDestroy.
        EventBusHelper.register(this);

        setupWebView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String msg) {
        // Any message containing the token is split on "#", and the second part is the key.
        // "login_sucess#abc" rebuilds the URL with baseKey=abc. A message with no key after "#" is
        // ignored, so unlike onInit the flags are only sent together with a key.
        if (msg.contains("login_sucess")) {
            String[] arr = msg.split("#");
            String url = AssetUrlUtil.getUrl("task.html");
            if (arr.length > 1 && !TextUtils.isEmpty(arr[1])) {
                url += "&baseKey=" + arr[1];
                url += "&notify_is_open=" + (NotificationHelper.areNotificationsEnabled(getBaseActivity()) ? 1 : 0);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    url += "&battery_is_open=" + (BatteryUtil.isIgnoringBatteryOptimizations(getBaseActivity()) ? 1 : 0);
                }
                url += "&isInstallTaobao=" + (NetworkUtil.isInstalled("com.taobao.taobao") ? 1 : 0);
                // loginReloading then makes the next checkRequestTaskSuccess skip its bridge
                // reload, because the fresh URL is already loading.
                webView.onResume();
                webView.loadUrl(url);
                loginReloading = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
