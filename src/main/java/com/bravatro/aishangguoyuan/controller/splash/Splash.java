/*
 * Shows the launch screen, may play a splash ad, then routes to the login page or the game home
 * page. onInit chooses between loading the ad and a fixed 800 ms wait. The ad's close, skip and
 * failure callbacks all lead into navigateAfterDelay, which picks the destination from forceLogin
 * and the stored user, opens it and closes this page. A common-config request is also sent at
 * start.
 */
package com.bravatro.aishangguoyuan.controller.splash;

import android.os.Handler;
import android.widget.FrameLayout;

import app.base.core.util.ActivityStateUtil;
import app.base.core.util.LoginChecker;
import lib.app.main.ad.sdk.listener.SplashAdListener;

import app.launcher.ReviewGate;
import app.ad.feed.SplashAdLoader;
import app.config2.EnvConfig;
import app.analytics.EventReporter;
import app.net.api.ConfigApi;
import app.net.support.BaseObserver;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.base.HomeBase;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.remote.model.VmConf;

/**
 * 启动页
 */
public class Splash extends HomeBase {
    public FrameLayout adContainer;
    /**
     * When true, the ad is skipped and navigation goes to the login page whatever the stored user
     * state.
     */
    public boolean forceLogin;

    public static Splash newInstance(boolean forceLogin) {
        Splash splash = new Splash();
        splash.forceLogin = forceLogin;
        return splash;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onInit() {
        super.onInit();
        adContainer = findView(R.id.ad_container);
        // Ads run only when login is not forced and ReviewGate allows them; otherwise the page
        // just waits 800 ms before leaving.
        if (!forceLogin && ReviewGate.shouldShowAds()) {
            loadSplashAd();
        } else {
            navigateAfterDelay(800);
        }
        EventReporter.reportPageView("");
        // The server config, kept as VmConf for the next pages and starts (not bound to this page's life).
        ConfigApi.getInstance().fetchCommonConfig().subscribe(new BaseObserver<VmConf>(null) {
            @Override
            public void onSuccess(VmConf conf) {
            }
        });
    }

    /**
     * 加载启动广告
     */
    public final void loadSplashAd() {
        SplashAdLoader loader = SplashAdLoader.create(getBaseActivity(), "Splash", 0,
                adContainer, EnvConfig.SPLASH_AD_ID,
                new SplashAdListener() {
                    @Override
                    public void onAdClose() {
                        navigateAfterDelay(0);
                    }

                    @Override
                    public void onAdSkip() {
                        navigateAfterDelay(0);
                    }
                }
        );
        // A failed ad load leaves at once, so the user is not left on an empty ad container; a
        // successful load only reports a page view, and navigation waits for close or skip.
        loader.setFailCallback((provider) -> navigateAfterDelay(0));
        loader.setSuccessCallback((provider) -> EventReporter.reportPageView(""));
        loader.load();
    }

    /**
     * 延迟导航到下一页
     */
    public final synchronized void navigateAfterDelay(long delay) {
        // new Handler() uses the calling thread's looper; synchronized covers only the posting, so
        // each call schedules its own runnable.
        new Handler().postDelayed(() -> {
            // If the page is no longer alive when the runnable fires, nothing is opened.
            if (!ActivityStateUtil.isAlive(this)) return;
            // A missing user id or an anonymous session counts as logged out; Login gets false, so
            // it moves on to the home page itself rather than returning a result.
            if (forceLogin
                    || LoginChecker.isEmpty(App.user().getUserId())
                    || App.isAnonymous()) {
                open(Login.newInstance(false));
            } else {
                open(HomeGame.newInstance());
            }
            // This page closes only after the next one has been opened.
            close();
        }, delay);
    }
}
