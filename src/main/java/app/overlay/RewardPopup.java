/*
 * Shows a non-cancelable reward notice: an icon chosen by type, the reward amount, and a feed ad
 * slot. The close button and the action button both dismiss it. Constructing it shows it at once.
 * createBinding supplies the binding, the view listener populates it, and on destroy it is cleared
 * along with the feed ad and the light animation.
 */
package app.overlay;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.feed.FeedAdLoader;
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
public class RewardPopup implements BindingFactory<OverlayRewordBinding> {
    /**
     * Passed through to the feed ad loader.
     */
    public String text = "";

    public BaseFragment fragment;
    public GradientBackground gradientAnimator;
    public OverlayRewordBinding binding;
    public FeedAdLoader adRequest;

    public Animator animator;

    public ViewGroup container;

    /**
     * Chooses the icon. 0 means money, and any other value means integral.
     */
    public int type;

    public int rewardAmount; // 奖励数量

    /**
     * The fields are set before show(), whose view listener reads them.
     */
    public RewardPopup(@NonNull BaseFragment fragment, int type, int rewardAmount, String text, FragmentResumeListener callback) {
        this.fragment = fragment;
        this.rewardAmount = rewardAmount;
        this.text = text;
        this.type = type;

        show();
    }

    /**
     * Convenience factory that supplies an empty callback. WheelOverlay.fetchReward calls it after
     * a reward is claimed.
     */
    public static RewardPopup create(@NonNull BaseFragment fragment, int type, int rewardAmount, String text) {
        return new RewardPopup(fragment, type, rewardAmount, text, () -> {
        });
    }

    @SuppressLint("DefaultLocale")
    public void show() {
        // A fragment that is no longer alive gets no popup, and binding stays null.
        if (!ActivityStateUtil.isAlive(fragment)) return;

        ViewBindingOverlay ol = ViewBindingOverlay.with(this)
                .setCancelable(false);// 点空白无效
        ol.setViewListener((overlay, view) -> { // 布局初始化
            animator = AnimUtil.start(binding.lightView);

            // The ad container is kept in a field and handed to the feed ad loader below.
            container = binding.adLayout.adContainer;

            // For example, WheelOverlay passes 0 for a gold reward, which shows ic_window_money,
            // and 1 for anything else, which shows ic_window_integral.
            binding.iconImage.setImageResource(type == 0 ? R.drawable.ic_window_money : R.drawable.ic_window_integral);
            binding.actionButton.setImageResource(R.drawable.selector_btn_iknow);
            binding.amountText.setText(String.format("", rewardAmount));

            // Loads a feed ad sized from LayoutConstants; the returned handle is kept for resume
            // and destroy.
            FeedAdLoader builder = FeedAdLoader.create(fragment, text, 0, container, EnvConfig.DIALOG_FEED_AD_ID, LayoutConstants.contentWidth, LayoutConstants.contentHeight);

            // Both ad callbacks null-check binding because the destroy hook may have cleared it
            // before the ad answers.
            builder.setSuccessCallback(adData -> {
                if (binding != null)
                    ViewUtil.show(binding.adCard);// 显示广告
            });
            builder.setFailCallback(adError -> {
                if (binding != null)
                    ViewUtil.hide(binding.adCard);// 隐藏广告
            });
            adRequest = builder.load();

            // Close and action share this handler. It only dismisses; no callback is invoked.
            View.OnClickListener closeClick = v -> {
                // 关闭挂载窗口
                OverlayDialogs.dismissOverlay(overlay);
            };
            binding.closeButton.setOnClickListener(closeClick);
            binding.actionButton.setOnClickListener(closeClick);
        });
        ol.setOnResume(() -> {
            if (adRequest != null) adRequest.resume();
        });
        // Teardown order: a HomeGame fragment gets a chance to show its ad, then the feed ad is
        // released, the animation cancelled, and any gradient animator stopped. Binding is nulled
        // last.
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
        // Throws NullPointerException if the fragment has no activity at this point.
        ol.show(Objects.requireNonNull(fragment.getActivity()));
    }

    @Override
    public OverlayRewordBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        return binding = OverlayRewordBinding.inflate(inflater, root, false);
    }
}
