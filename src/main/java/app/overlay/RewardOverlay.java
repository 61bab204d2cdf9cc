/*
 * Shows a non-cancelable reward card over the fragment's activity, with a feed ad slot and an
 * action button that plays a rewarded video. The constructor shows the overlay at once.
 * createBinding supplies the binding when the overlay inflates, the view listener fills it in, and
 * on destroy it is released together with the ad and the animations. Finishing the video runs the
 * reward callback. Pressing close or a failed video runs the close callback.
 */
package app.overlay;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.config.AdTracker;
import app.ad.feed.FeedAdLoader;
import app.ad.feed.RewardVideoLoader;
import app.ad.sdk.AdDialogListener;
import app.config.LayoutConstants;
import app.config2.EnvConfig;
import app.notify.AnimUtil;
import app.ui.dialog.OverlayDialogs;
import app.ui.gradient.GradientBackground;

import app.base.core.util.ActivityStateUtil;
import app.base.core.util.FragmentResumeListener;
import base.util.ViewUtil;
import base.view.BindingFactory;

import com.android.base.controller.BaseFragment;
import com.android.base.view.ViewBindingOverlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.databinding.OverlayRewordBinding;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;

import java.util.Objects;

// 广告卡片
public class RewardOverlay implements BindingFactory<OverlayRewordBinding> {
    /**
     * Passed as the feed ad loader's text argument.
     */
    public String text = "";
    public ViewBindingOverlay overlay;

    public BaseFragment fragment;
    public GradientBackground gradientAnimator;
    public OverlayRewordBinding binding;
    public FeedAdLoader adRequest;

    public Animator animator;

    public FragmentResumeListener callback;
    public int amount;

    public FragmentResumeListener closeCallback;

    /**
     * The fields are assigned before show() because the view listener and the click handlers read
     * them.
     */
    public RewardOverlay(@NonNull BaseFragment fragment, int amount, FragmentResumeListener callback, FragmentResumeListener closeCallback) {
        this.fragment = fragment;
        this.amount = amount;
        this.callback = callback;
        this.closeCallback = closeCallback;

        show();
    }

    public static RewardOverlay create(@NonNull BaseFragment fragment, int amount, FragmentResumeListener callback, FragmentResumeListener closeCallback) {
        return new RewardOverlay(fragment, amount, callback, closeCallback);
    }

    @SuppressLint("DefaultLocale")
    public void show() {
        // Nothing is shown for a fragment that is no longer alive. In that case overlay and
        // binding stay null.
        if (!ActivityStateUtil.isAlive(fragment)) return;

        ViewBindingOverlay ol = ViewBindingOverlay.with(this)
                .setCancelable(false);// 点空白无效
        // This runs after inflation, so binding has already been set by createBinding.
        ol.setViewListener((overlay, view) -> { // 布局初始化
            animator = AnimUtil.start(binding.lightView);

            binding.actionButton.setImageResource(R.drawable.selector_btn_stop_watch);

            binding.amountText.setText(String.format("", amount));

            // Requests a feed ad sized by LayoutConstants into the card's ad container. The loader
            // handle is kept so the resume and destroy hooks can reach it.
            FeedAdLoader builder = FeedAdLoader.create(fragment, text, 0, binding.adLayout.adContainer, EnvConfig.DIALOG_FEED_AD_ID, LayoutConstants.contentWidth, LayoutConstants.contentHeight);

            // The ad callbacks check binding because they may arrive after destroy has nulled it.
            builder.setSuccessCallback(adData -> {
                if (binding != null)
                    ViewUtil.show(binding.adCard);// 显示广告
            });
            builder.setFailCallback(adError -> {
                if (binding != null)
                    ViewUtil.hide(binding.adCard);// 隐藏广告
            });
            adRequest = builder.load();

            // The overlay is dismissed before the close callback runs.
            View.OnClickListener closeClick = v -> {
                // 关闭挂载窗口
                OverlayDialogs.dismissOverlay(overlay);
                closeCallback.onResumed();
            };
            binding.closeButton.setOnClickListener(closeClick);
            binding.actionButton.setOnClickListener(v -> {
                showDialog();
            });
        });
        ol.setOnResume(() -> {
            if (adRequest != null) adRequest.resume();
        });
        // Teardown order: ask a HomeGame fragment to show its ad, release the feed ad, cancel the
        // light animation, stop any gradient animator, and finally drop binding so late ad
        // callbacks skip the view.
        ol.setOnDestroy(() -> {
            if (fragment instanceof HomeGame) {
                ((HomeGame) fragment).showAdIfNeeded();
            }

            if (adRequest != null) {
                adRequest.destroyAd();
                adRequest = null;
            }
            AnimUtil.cancel(animator);
            if (gradientAnimator != null) {
                gradientAnimator.stop();
                gradientAnimator = null;
            }
            binding = null;
        });
        ol.show(Objects.requireNonNull(fragment.getActivity()));

        // Stored after show so that showDialog's callbacks can dismiss this overlay.
        overlay = ol;
    }

    /**
     * Plays a rewarded video. On completion it runs the reward callback, records the view with
     * AdTracker and dismisses the card. On failure it dismisses the card and runs the close
     * callback instead.
     */
    public final void showDialog() {
        RewardVideoLoader loader = RewardVideoLoader.create(fragment, "", 0, new AdDialogListener() {
            @Override
            public void onComplete() {
                callback.onResumed();
                AdTracker.record();
                OverlayDialogs.dismissOverlay(overlay);
            }
        }, EnvConfig.REWARD_VIDEO_AD_ID);
        loader.setFailCallback(adError -> {
            OverlayDialogs.dismissOverlay(overlay);
            closeCallback.onResumed();
        });
        loader.play();
    }

    @Override
    public OverlayRewordBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        // Inflates without attaching to root and keeps the result in binding, which the view
        // listener and the destroy hook use.
        return binding = OverlayRewordBinding.inflate(inflater, root, false);
    }
}
