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

    public static int TYPE_BASIC;
    public static int TYPE_DEFAULT = 3;
    public static int TYPE_STRING = 4;  //显示 label 文本

    private int amount;
    private Overlay overlay;
    private FeedAdLoader adView;
    private CountDownTimer countDown;
    private GradientBackground gradientAnimator;
    private Animator animator;
    private int type;
    private final String label;
    private final int cents;
    private BaseFragment fragment;
    private String eventName =  "";
    private Callback callback;


    public static RewardDialogA create(BaseFragment fragment, int amount,String eventName,int type,int duration){
        return new RewardDialogA(fragment, amount,eventName,type,duration,0,"");
    }


    public static RewardDialogA createScaled(BaseFragment fragment, int amount,String eventName,int type,int duration,int cents){
        return new RewardDialogA(fragment, amount,eventName,type,duration,cents,"");
    }
    private RewardDialogA(BaseFragment fragment, int amount,String eventName,int type,int duration,int cents,String label) {
        this.fragment = fragment;
        this.amount = amount;
        this.eventName = eventName;
        this.type = type;
        this.cents = cents;
        this.label = label;
        buildOverlay();
    }

    public RewardDialogA withAmount(int amount) {
        return this;
    }

    public RewardDialogA withCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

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
                ImageView mIvReward = contentView.findViewById(R.id.iv_reward);
                TextView mTvNum = contentView.findViewById(R.id.tv_num);
                TextView mTvTitle = contentView.findViewById(R.id.tv_title);
                TextView mTvNum2 = contentView.findViewById(R.id.tv_num2);
                TextView mTvTip = contentView.findViewById(R.id.tv_tip);
                ImageView mBtnTask = contentView.findViewById(R.id.btn_task);
                ViewGroup mLayoutAd = contentView.findViewById(R.id.layout_ad);
                TextView mTvTag = contentView.findViewById(R.id.tv_tag);
                ImageView mIvTag = contentView.findViewById(R.id.iv_tag);
                TextView mTvClose = contentView.findViewById(R.id.tv_close);


                mTvTip.setVisibility(View.GONE);
                mBtnTask.setVisibility(View.GONE);
                if(getType() == TYPE_STRING){
                    mTvNum.setText(MessageFormat.format("+{0}{1}", getLabel(), ""));
                }else{
                    mTvNum.setText(MessageFormat.format("+{0}{1}", getAmount(), ""));
                }

                if(getCents() > 0){
                    mTvNum2.setText(MessageFormat.format("+{0}{1}", new DecimalFormat("0.00")
                            .format(getCents() / 100f),""));
                    mTvNum2.setTextColor(App.resources().getColor(R.color.c_6BFF54));
                    ViewUtil.show(mTvNum2);
                    mTvNum2.setTextSize(31);
                    ViewUtil.setMargins(mTvTitle,
                            R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_top, R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_bottom);
                }else{
                    ViewUtil.hide(mTvNum2);
                }
                mTvNum.setTextColor(App.resources().getColor(R.color.c_6BFF54));
                mTvNum.setTextSize(31);
                ViewUtil.setMargins(mTvNum,
                        R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_top_small, R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_bottom);

                ViewUtil.setMargins(mTvNum2,
                        R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_top_large, R.dimen.reward_dialog_margin_side, R.dimen.reward_dialog_margin_bottom_large);

                ViewUtil.show(mTvTitle);

                animator = AnimUtil.animate(mIvReward);
                startCountdownOn(RewardDialogA.this,mTvClose);
                adView = FeedAdLoader.create(RewardDialogA.this.fragment, eventName, 0,mLayoutAd,
                        AdConfig.posIdThree,(int) (148613.0F / ViewUtil.density), (int) (107776.0F / ViewUtil.density));
                adView.setSuccessCallback(data -> {
                });
                adView.setFailCallback(error -> {
                    bindView(mTvClose);
                    TimerUtil.cancelTimer(getCountDown());
                    ViewUtil.hide(mLayoutAd);
                });
                adView.loadAd(false);

            }
        });
        overlay.setOnResume(() -> {
            if (adView != null) {
                adView.resume();
            }
        });
        overlay.setOnDestroy(() -> {
            AnimatorUtils.cancelAll(animator);
            TimerUtil.cancelTimer(countDown);
            if (gradientAnimator != null) {
                gradientAnimator.stop();
                gradientAnimator = null;
            }
            if (adView != null) {
                adView.destroyAd();
            }
        });
        overlay.show(fragment.getBaseActivity());
        this.overlay = overlay;
    }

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
        countDown = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                closeView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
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

    private void startCountdownOn(RewardDialogA adDialogImaginative, TextView t) {
        adDialogImaginative.startCountdown(t);
    }

    private CountDownTimer getCountDown(){
        return this.countDown;
    }

}
