/*
 * Shows the same reward layout as a non-cancelable overlay whose task button plays a rewarded
 * video. After the video completes, the dialog's credit and amount are reported, and a positive
 * returned reward opens a RewardDialogA. As in RewardDialogA, binding starts an animation, a close
 * countdown and a feed ad, and the destroy hook releases them. The constructor shows the overlay,
 * so create both builds and displays it.
 */
package app.ui.reward;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.sdk.AdDialogListener;
import app.ad.config.AdConfig;
import app.ad.config.AdTracker;
import app.ad.feed.FeedAdLoader;
import app.ad.feed.RewardVideoLoader;
import app.net.api.AwardApi;
import app.net.support.BaseObserver;
import app.analytics.EventReporter;
import app.notify.AnimUtil;
import app.task2.AnimatorUtils;
import app.launcher.TimerUtil;
import app.ui.dialog.OverlayDialogs;
import app.ui.gradient.GradientBackground;
import app.widget.SimpleClickListener;
import lib.android.base.callback.Callback;
import base.util.ViewUtil;

import com.android.base.controller.BaseFragment;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;
import com.bravatro.aishangguoyuan.support_buss.ad.utils.Credit;

import java.text.MessageFormat;

/**
 * 第二种弹窗
 */
public class RewardDialogB {
    private int amount;
    private Overlay overlay;
    private FeedAdLoader adLoader;
    private CountDownTimer countDown;
    private GradientBackground gradientAnimator;
    private Animator animator;
    private BaseFragment fragment;
    private Credit credit;
    private Callback callback;
    private String eventName = "";



    /**
     * fragment must not be null: its activity hosts the overlay, and its disposables hold the
     * report request. A null credit means a completed video reports nothing.
     */
    public static RewardDialogB create(@NonNull BaseFragment fragment, int amount, String eventName,Credit credit) {
        return new RewardDialogB(fragment, amount,eventName,credit);
    }

    private RewardDialogB(@NonNull BaseFragment fragment, int amount, String eventName,Credit credit) {
        this.fragment = fragment;
        this.amount = amount;
        this.credit = credit;
        this.eventName = eventName;
        buildOverlay();
    }


    /**
     * Used when the feed ad fails: close works at once and dismisses without calling callback.
     */
    public void bindView(TextView tvClose) {
        tvClose.setText("");
        tvClose.setOnClickListener(v -> {
            OverlayDialogs.dismissOverlay(overlay);
            EventReporter.reportClick(eventName, "");
        });
    }

    private void buildOverlay() {
        Overlay overlay = Overlay.create(R.layout.dialog_reward_new).setCancelable(false);
        overlay.setViewListener(new Overlay.ViewListener() {
            @Override
            public void onBind(Overlay dialogOverlay, View contentView) {
                EventReporter.reportPageView(eventName);
                ImageView ivReward = contentView.findViewById(R.id.iv_reward);
                TextView tvNum = contentView.findViewById(R.id.tv_num);
                TextView tvTip = contentView.findViewById(R.id.tv_tip);
                ImageView btnTask = contentView.findViewById(R.id.btn_task);
                ViewGroup layoutAd = contentView.findViewById(R.id.layout_ad);
                TextView tvTag = contentView.findViewById(R.id.tv_tag);
                ImageView ivTag = contentView.findViewById(R.id.iv_tag);
                TextView tvClose = contentView.findViewById(R.id.tv_close);

                tvNum.setText(MessageFormat.format("", getAmount(), ""));
                tvTip.setVisibility(View.GONE);
                animator = AnimUtil.animate(ivReward);
                // The task button starts the rewarded video, reports the click and closes this
                // overlay right away. The video's outcome is then handled by the listener in
                // showAd, not here.
                btnTask.setOnClickListener(new SimpleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onRetry();
                        EventReporter.reportClick(getEventName(), "");
                        if (dialogOverlay != null) {
                            dialogOverlay.close();
                        }
                    }
                });
                // As in RewardDialogA, the ad's fail callback cancels this countdown, so
                // clickListener never replaces the close handler that bindView sets.
                startCountdownOn(RewardDialogB.this, tvClose);
                adLoader = FeedAdLoader.create(getFragment(), getEventName(), 0, layoutAd,
                        AdConfig.posIdThree, (int) (148613.0F / ViewUtil.density), (int) (107776.0F / ViewUtil.density));
                adLoader.setSuccessCallback(data -> {
                });
                adLoader.setFailCallback(error -> {
                    bindView(tvClose);
                    TimerUtil.cancelTimer(getCountDown());
                    ViewUtil.hide(layoutAd);
                });
                adLoader.loadAd(false);

            }
        });
        // adLoader stays null until onBind creates it.
        overlay.setOnResume(() -> {
            if (adLoader != null) {
                adLoader.resume();
            }
        });
        // Cancels the animator and countdown and destroys the ad, so nothing started in onBind
        // outlives the overlay.
        overlay.setOnDestroy(() -> {
            AnimatorUtils.cancelAll(animator);
            TimerUtil.cancelTimer(countDown);
            if (gradientAnimator != null) {
                gradientAnimator.stop();
                gradientAnimator = null;
            }
            if (adLoader != null) {
                adLoader.destroyAd();
            }
        });
        overlay.show(fragment.getBaseActivity());
        this.overlay = overlay;
    }

    private void onRetry() {
        showAd();
    }

    /**
     * Attached when the countdown ends. It calls callback with null, dismisses the overlay and
     * reports the click.
     */
    private View.OnClickListener clickListener = view -> {
        if (view.getId() == R.id.tv_close) {
            if (callback != null) {
                callback.back(null);
            }
            OverlayDialogs.dismissOverlay(overlay);
            EventReporter.reportClick(eventName, "");
        }
    };


    private void showAd() {
        // The video uses ad position posIdOne. onComplete dismisses the overlay through
        // getOverlay, calls AdTracker.record, then reports the credit.
        RewardVideoLoader rv = RewardVideoLoader.create(fragment, "", 0, new AdDialogListener() {
            @Override
            public void onComplete() {
                OverlayDialogs.dismissOverlay(getOverlay());
                AdTracker.record();
                reportCredit();
            }
        },AdConfig.posIdOne);
        // A failed video only dismisses the overlay, and no credit is reported.
        rv.setFailCallback(error -> OverlayDialogs.dismissOverlay(overlay));
        rv.play();
    }


    // 看完视频后上报弹窗携带的奖励
    private void reportCredit() {
        // Without a credit there is nothing to report, so a completed video leads to no follow-up
        // dialog.
        if (credit == null) return;
        AwardApi.getInstance().reportCredit(credit, amount)
                .subscribe(new BaseObserver<VmResultInt>(fragment.disposables) {
                    @Override
                    public void onSuccess(VmResultInt vmResult) {
                        // A result of 0 or less shows nothing. For example, a result of 50 opens a
                        // RewardDialogA showing +50 with TYPE_BASIC.
                        if (vmResult.result > 0) {
                            RewardDialogA.create(fragment, vmResult.result, eventName,
                                    RewardDialogA.TYPE_BASIC, AdConfig.posIdThree);
                        }
                    }
                });
    }

    private void startCountdown(TextView closeView) {
        // Same 3100 ms countdown in 1000 ms steps as RewardDialogA: the close text shows 3, 2 and
        // 1, then becomes the close button.
        countDown = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                closeView.setText("");
                closeView.setOnClickListener(getClickListener());
            }
        };
        countDown.start();
    }

    private int getAmount() {
        return this.amount;
    }

    private String getEventName() {
        return this.eventName;
    }

    private void startCountdownOn(RewardDialogB dialog, TextView closeView) {
        dialog.startCountdown(closeView);
    }

    private BaseFragment getFragment() {
        return this.fragment;
    }

    private CountDownTimer getCountDown() {
        return this.countDown;
    }

    private Overlay getOverlay() {
        return this.overlay;
    }

    private View.OnClickListener getClickListener() {
        return this.clickListener;
    }

}
