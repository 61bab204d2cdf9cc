/*
 * Shows a non-cancelable reward overlay as soon as an instance is built. It displays the amount or
 * a text label, an optional cash line and a feed ad. Binding the layout starts an animation, a
 * countdown on the close text and the ad load. If the ad fails, close works at once; otherwise it
 * works when the countdown ends. The overlay's destroy hook cancels the animator and timer and
 * destroys the ad, so what onBind started is released along with the overlay.
 */
package app.ui.reward;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.config.AdConfig;
import app.ad.feed.FeedAdLoader;
import app.analytics.EventReporter;
import app.notify.AnimUtil;
import app.task2.AnimatorUtils;
import app.launcher.TimerUtil;
import app.ui.dialog.OverlayDialogs;
import app.ui.gradient.GradientBackground;
import lib.android.base.callback.Callback;
import base.util.ViewUtil;

import com.android.base.controller.BaseFragment;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * 第一种奖励弹窗
 */
public class RewardDialogA {

    /**
     * TYPE_BASIC has no initializer, so it is 0. Any type other than TYPE_STRING shows the numeric
     * amount.
     */
    public static int TYPE_BASIC;
    public static int TYPE_DEFAULT = 3;
    public static int TYPE_STRING = 4;  //显示 label 文本

    private int amount;
    private Overlay overlay;
    private FeedAdLoader adLoader;
    private CountDownTimer countDown;
    private GradientBackground gradientAnimator;
    private Animator animator;
    private int type;
    private final String label;
    private final int cents;
    private BaseFragment fragment;
    private String eventName =  "";
    private Callback callback;


    /**
     * Builds and immediately shows a dialog with cents 0, which hides the second number line, and
     * with an empty label.
     */
    public static RewardDialogA create(BaseFragment fragment, int amount,String eventName,int type,int posId){
        return new RewardDialogA(fragment, amount,eventName,type,posId,0,"");
    }


    /**
     * Like create, but cents above 0 add a second line that shows cents as currency units; for
     * example, 150 becomes +1.50.
     */
    public static RewardDialogA createScaled(BaseFragment fragment, int amount,String eventName,int type,int posId,int cents){
        return new RewardDialogA(fragment, amount,eventName,type,posId,cents,"");
    }
    private RewardDialogA(BaseFragment fragment, int amount,String eventName,int type,int posId,int cents,String label) {
        this.fragment = fragment;
        this.amount = amount;
        this.eventName = eventName;
        this.type = type;
        this.cents = cents;
        this.label = label;
        // Because the overlay is built in the constructor, it is already on screen before create
        // returns. A callback set later through withCallback takes effect only if set before the
        // close text is clicked.
        buildOverlay();
    }

    public RewardDialogA withAmount(int amount) {
        return this;
    }

    public RewardDialogA withCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Makes the close text clickable immediately. Unlike clickListener, this path dismisses
     * without calling callback.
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
                TextView tvTitle = contentView.findViewById(R.id.tv_title);
                TextView tvNum2 = contentView.findViewById(R.id.tv_num2);
                TextView tvTip = contentView.findViewById(R.id.tv_tip);
                ImageView btnTask = contentView.findViewById(R.id.btn_task);
                ViewGroup layoutAd = contentView.findViewById(R.id.layout_ad);
                TextView tvTag = contentView.findViewById(R.id.tv_tag);
                ImageView ivTag = contentView.findViewById(R.id.iv_tag);
                TextView tvClose = contentView.findViewById(R.id.tv_close);


                tvTip.setVisibility(View.GONE);
                btnTask.setVisibility(View.GONE);
                if(getType() == TYPE_STRING){
                    // MessageFormat formats a number argument with locale grouping, so an amount
                    // of 12000 shows as +12,000 in an English locale.
                    tvNum.setText(MessageFormat.format("+{0}{1}", getLabel(), ""));
                }else{
                    tvNum.setText(MessageFormat.format("+{0}{1}", getAmount(), ""));
                }

                if(getCents() > 0){
                    // The 0.00 pattern always gives two decimals: 5 cents shows as +0.05 and 1234
                    // cents as +12.34.
                    tvNum2.setText(MessageFormat.format("+{0}{1}", new DecimalFormat("0.00")
                            .format(getCents() / 100f),""));
                    tvNum2.setTextColor(App.resources().getColor(R.color.c_6BFF54));
                    ViewUtil.show(tvNum2);
                    tvNum2.setTextSize(31);
                    ViewUtil.setMargins(tvTitle,
                            R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_top, R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_bottom);
                }else{
                    ViewUtil.hide(tvNum2);
                }
                tvNum.setTextColor(App.resources().getColor(R.color.c_6BFF54));
                tvNum.setTextSize(31);
                ViewUtil.setMargins(tvNum,
                        R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_top_small, R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_bottom);

                ViewUtil.setMargins(tvNum2,
                        R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_top_large, R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_bottom_large);

                ViewUtil.show(tvTitle);

                animator = AnimUtil.animate(ivReward);
                // The countdown and the ad load start together. The ad's fail callback cancels the
                // countdown, so onFinish never runs and never replaces the close listener that
                // bindView installs.
                startCountdownOn(RewardDialogA.this,tvClose);
                adLoader = FeedAdLoader.create(RewardDialogA.this.fragment, eventName, 0,layoutAd,
                        AdConfig.posIdThree,(int) (148613.0F / ViewUtil.density), (int) (107776.0F / ViewUtil.density));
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
        // Forwards the overlay's resume to the ad loader. adLoader stays null until onBind creates
        // it, hence the check.
        overlay.setOnResume(() -> {
            if (adLoader != null) {
                adLoader.resume();
            }
        });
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
        // The field is assigned after show, and the close handlers read it only when clicked.
        this.overlay = overlay;
    }

    /**
     * Attached by the countdown's onFinish. On close it notifies callback with null before
     * dismissing, then reports the click.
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

    private void startCountdown(TextView closeView) {
        // 3100 ms in 1000 ms steps gives ticks near 3100, 2100 and 1100 ms remaining, which
        // integer division shows as 3, 2 and 1.
        countDown = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The close text can dismiss the dialog only once this runs, unless the ad failed
                // first and bindView already made it clickable.
                closeView.setText("");
                closeView.setOnClickListener(clickListener);
            }
        };
        countDown.start();
    }

    private int getType(){
        return this.type;
    }

    private String getLabel(){
        return this.label;
    }

    private int getAmount(){
        return this.amount;
    }

    private int getCents(){
        return this.cents;
    }

    private void startCountdownOn(RewardDialogA dialog, TextView closeView) {
        dialog.startCountdown(closeView);
    }

    private CountDownTimer getCountDown(){
        return this.countDown;
    }

}
