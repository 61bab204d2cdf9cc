/*
 * Shows one full-screen video ad inside a page. It adds the app's own click overlay with the ad's
 * source, description and an action button, and runs a 15-second countdown before the skip control
 * becomes a real exit. newInstance stores the ad and callback, and onInit renders the ad and
 * starts the timer. bindAd fills the overlay and wires the video and download listeners, and
 * scheduleStatusUpdate later switches the button to its final label unless a finished download or
 * install has already set it. The callback's onComplete fires on teardown only when the countdown
 * has run out.
 */
package com.bravatro.aishangguoyuan.controller.other;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.app.core.page.Page;
import app.base.core.util.LoginChecker;
import base.util.ViewUtil;
import app.ad.sdk.AdDialogListener;
import app.launcher.TimerUtil;

import com.android.base.controller.BaseFragment;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDraw;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDrawTemplate;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.views.VideoADButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdFragment extends BaseFragment {

    /**
     * Set only through newInstance and read in onInit; when it is null neither instanceof check
     * matches, so nothing is rendered but the timer still runs.
     */
    public CAdVideoData adData;
    public FrameLayout adContainer;
    public RelativeLayout clickArea;
    public TextView sourceText;
    public ImageView backgroundImage;
    public ImageView decorImage;
    public TextView descriptionText;
    public VideoADButton actionButton;
    public TextView skipText;

    /**
     * May be null; onDestroyView checks it before calling it.
     */
    public AdDialogListener adCallback;
    public CountDownTimer countDownTimer;
    /**
     * Set only by the timer's onFinish; it gates the completion callback in onDestroyView.
     */
    public boolean countdownFinished;
    /**
     * Read from the stored config on each onInit. When true, the last five seconds are counted on
     * the skip text; when false, the click overlay is moved down instead.
     */
    public boolean clickChanceEnabled;

    public static Page newInstance(CAdVideoData data, AdDialogListener callback) {
        AdFragment f = new AdFragment();
        f.adData = data;
        f.adCallback = callback;
        return f;
    }

    @Override
    public int layoutId() {
        return R.layout.fm_ad;
    }

    @Override
    public void onInit() {
        adContainer = findView(R.id.fl_ad_container);
        clickArea = findView(R.id.al_ad_ltad);
        sourceText = findView(R.id.al_ad_ltad_source);
        backgroundImage = findView(R.id.al_zj_background);
        decorImage = findView(R.id.al_zj_decoration);
        descriptionText = findView(R.id.al_ad_ltad_desc);
        actionButton = findView(R.id.al_ad_ltad_gotoland);
        clickArea.setVisibility(View.GONE);
        skipText = findView(R.id.tv_ad_skip);
        // Closing here before the countdown ends leaves countdownFinished false, so no completion
        // callback is sent.
        skipText.setOnClickListener(v -> close());

        clickChanceEnabled = VmConf.load().ttDrawAdClickChance;

        if (adData instanceof CAdVideoTTDrawTemplate) {
            ((CAdVideoTTDrawTemplate) adData).renderDraw(adContainer);
        }

        // Only this ad type gets the custom overlay; template ads render on their own and leave
        // the click area hidden.
        if (adData instanceof CAdVideoTTDraw) {
            CAdVideoTTDraw ttDraw = (CAdVideoTTDraw) adData;
            ttDraw.renderDraw(adContainer);
            bindAd(ttDraw.getAdEntity());
            // The click area is passed both as the container and as the only entry in the
            // click-view list.
            List<View> list = new ArrayList<>();
            list.add(clickArea);
            ttDraw.registerClickViews(clickArea, list);
        }

        // Runs 15200 ms with 1000 ms ticks. The first tick reports 15, and integer division keeps
        // whole seconds, so 4800 ms left gives 4.
        countDownTimer = new CountDownTimer(15200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int num = (int) (millisUntilFinished / 1000);
                // From 5 down the skip text is shown but kept unclickable, so it cannot close the
                // page early.
                if (num <= 5 && clickChanceEnabled) {
                    ViewUtil.show(skipText);
                    skipText.setClickable(false);
                    skipText.setText(MessageFormat.format("", num));
                }
            }

            @Override
            public void onFinish() {
                // Making it clickable here is what lets the skip listener from onInit close the
                // page.
                ViewUtil.show(skipText);
                countdownFinished = true;
                skipText.setClickable(true);
                skipText.setText("");
                skipText.setBackgroundResource(R.mipmap.ic_ht_ad_skip);
            }
        };
        countDownTimer.start();
    }

    /**
     * Cleared by a finished download or install, so the delayed change in scheduleStatusUpdate
     * cannot overwrite status 5 or 6.
     */
    public boolean statusUpdatesEnabled = true;
    public boolean downloadActive = false;
    public boolean downloadFinishedNotified = false;
    public boolean installedNotified = false;

    /**
     * A null entity closes the page at once, with no overlay or listeners.
     */
    private void bindAd(TTDrawFeedAd adEntity) {
        if (null == adEntity) {
            close();
            return;
        }
        setRandomDecor();
        clickArea.setVisibility(View.VISIBLE);
        if (!clickChanceEnabled) {
            // Without the countdown text, the overlay gets a 190 dp top margin.
            ViewUtil.setMarginTop(clickArea, ViewUtil.dpToPx(190));
        }
        sourceText.setText(LoginChecker.isEmpty(adEntity.getSource()) ? "" : adEntity.getSource());
        descriptionText.setText(adEntity.getDescription());
        actionButton.setVisibility(View.VISIBLE);
        // interaction type 4 is an app download ad
        if (adEntity.getInteractionType() != 4) {
            // Non-download ads start at status 8 and download ads at 1; the delayed update
            // replaces both after 3 seconds.
            actionButton.setStatus(8);
        } else {
            actionButton.setStatus(1);
        }
        adEntity.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {}
            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // A failed video exposes a working skip control right away instead of waiting for
                // the countdown.
                ViewUtil.show(skipText);
                skipText.setClickable(true);
            }
            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {}
            @Override
            public void onVideoAdPaused(TTFeedAd ad) {}
            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {}
            @Override
            public void onProgressUpdate(long current, long duration) {}
            @Override
            public void onVideoAdComplete(TTFeedAd ad) {}
        });
        if (adEntity.getInteractionType() == 4) {
            adEntity.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {}

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // A non-positive total would divide by zero, so progress shows 0. Otherwise
                    // the long product is taken before dividing, so 30 of 120 bytes gives 25.
                    if (totalBytes <= 0L) {
                        actionButton.setProgress(0);
                    } else {
                        actionButton.setProgress((int) (currBytes * 100L / totalBytes));
                    }

                    if (adEntity != null && !downloadActive) {
                        downloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {}
                @Override
                public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                    actionButton.setStatus(3);
                }
                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    // Stops the pending delayed update from replacing status 5; the install
                    // callback below does the same for status 6.
                    statusUpdatesEnabled = false;
                    actionButton.setStatus(5);
                    if (!downloadFinishedNotified) {
                        downloadFinishedNotified = true;
                    }
                }
                @Override
                public void onInstalled(String fileName, String appName) {
                    statusUpdatesEnabled = false;
                    actionButton.setStatus(6);
                    if (!installedNotified) {
                        installedNotified = true;
                    }
                }
            });
        }
        scheduleStatusUpdate(adEntity);
    }

    /**
     * nextInt(5) returns 0 to 4, so each of the five decorations is equally likely; the background
     * image is the same every time.
     */
    private void setRandomDecor() {
        backgroundImage.setImageResource(R.mipmap.al_zj_background);
        Random rand = new Random();
        switch (rand.nextInt(5)) {
            case 0:
                decorImage.setImageResource(R.mipmap.ic_ht_ad_decoration_1);
                break;
            case 1:
                decorImage.setImageResource(R.mipmap.ic_ht_ad_decoration_2);
                break;
            case 2:
                decorImage.setImageResource(R.mipmap.ic_ht_ad_decoration_3);
                break;
            case 3:
                decorImage.setImageResource(R.mipmap.ic_ht_ad_decoration_4);
                break;
            case 4:
                decorImage.setImageResource(R.mipmap.ic_ht_ad_decoration_5);
                break;
        }
    }

    /**
     * Runs once, 3000 ms after binding, on a Handler for the calling thread's looper. Interaction
     * type 4 maps to status 3, type 5 to 7 and any other type to 2, then the button fades in.
     */
    private void scheduleStatusUpdate(TTDrawFeedAd adEntity) {
        new Handler().postDelayed(() -> {
            if (!statusUpdatesEnabled) {
                return;
            }
            switch (adEntity.getInteractionType()) {
                case 4:
                    actionButton.setStatus(3);
                    break;
                case 5:
                    actionButton.setStatus(7);
                    break;
                default:
                    actionButton.setStatus(2);
                    break;
            }
            actionButton.showDownloadWithFade();
        }, 3000);
    }

    /**
     * Always returns true, marking each back press as consumed; the page closes through the skip
     * control or when the ad entity is null.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled before the check, so onFinish cannot set countdownFinished after
        // this point.
        TimerUtil.cancelTimer(countDownTimer);

        if (null != adCallback && countdownFinished) {
            adCallback.onComplete();
        }
    }
}
