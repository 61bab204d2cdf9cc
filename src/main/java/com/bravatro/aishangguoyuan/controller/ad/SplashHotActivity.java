/*
 * Shows a splash ad in its own activity and closes itself when the ad fails, when it is dismissed,
 * or when a timeout runs out. onInit finds the ad container, starts the ad load and then starts a
 * countdown whose length comes from the remote VmConf timeout. A successful load cancels that
 * countdown, so from then on only the ad's own dismiss or fail callbacks close the screen. The
 * countdownTimer field is shared by the load callbacks, the timer's onFinish and onDestroy, and
 * each of them clears it to null. Every close goes through finishIfAlive, which skips finish once
 * the activity is destroyed.
 */
package com.bravatro.aishangguoyuan.controller.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;

import app.config2.EnvConfig;
import app.analytics.EventReporter;
import app.ad.sdk.AdSdkInit;
import app.ad.feed.SplashAdLoader;
import lib.app.main.ad.sdk.listener.SplashAdListener;

import com.android.base.controller.BaseActivity;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.remote.model.VmConf;

public class SplashHotActivity extends BaseActivity {
    public FrameLayout adContainer;
    public SplashCountDownTimer countDownTimer;

    public final void finishIfAlive() {
        if (!isDestroyed()) finish();
    }

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void invoke(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SplashHotActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int viewId() {
        return R.id.splash_container;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onInit() {
        super.onInit();
        adContainer = findView(R.id.container);

        loadSplashAd();
        startSplashTimer();
        EventReporter.reportPageView(getAdScene());
    }

    public final void startSplashTimer() {
        try {
            if (countDownTimer == null) {
                // The tick interval is 1000 ms, but onTick does nothing, so only onFinish matters.
                // The null check keeps a second call from starting a second timer. If loading the
                // config throws, no timer runs at all and only the ad callbacks can close the
                // activity.
                countDownTimer = new SplashCountDownTimer(VmConf.load().splashAdTimeOut, 1000L);
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadSplashAd() {
        AdSdkInit.initIfNeeded();
        SplashAdLoader loader = SplashAdLoader.create(this, getAdScene(), 0, adContainer, EnvConfig.SPLASH_AD_ID, new SplashAdListener() {
            @Override
            public void onFail() {
                finishIfAlive();
            }

            @Override
            public void onDismiss() {
                finishIfAlive();
            }
        });
        // Cancelling here stops the timeout from closing the screen while a loaded ad is showing.
        // A second page view is then reported under its own label.
        loader.setSuccessCallback(cAdSplashData ->
        {
            cancelTimer();
            EventReporter.reportPageView("\u5f00\u5c4f\u5e7f\u544a");
        });
        loader.setFailCallback(s -> finishIfAlive());
        loader.load();
    }

    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field lets startSplashTimer create a fresh timer later, because it only
            // creates one when the field is null.
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so it cannot reach onFinish after
        // teardown.
        cancelTimer();
        super.onDestroy();
    }

    public final String getAdScene() {
        return "hotSplash";
    }

    public class SplashCountDownTimer extends CountDownTimer {
        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finishIfAlive();
            // The field is cleared after the timer finishes so it no longer points at a completed
            // timer.
            countDownTimer = null;
        }

    }

}
