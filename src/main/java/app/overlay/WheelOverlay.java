/*
 * Runs a lucky-wheel overlay. showWheel builds a six-sector wheel from server data. The spin
 * button either plays a rewarded video first or asks the server for a result; the wheel then
 * rotates to the sector whose id matches, after which a reward is claimed and shown in a
 * RewardPopup. updateState stores leftTimes and needVideo from every server response and switches
 * the spin button between its draw, watch-ad and disabled-with-countdown states. The network calls
 * attach to the wheel overlay's disposables, so showWheel must have run before requestSpin, the
 * countdown refresh or fetchReward.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.config.AdTracker;
import app.ad.feed.RewardVideoLoader;
import app.ad.sdk.AdDialogListener;
import app.analytics.EventReporter;
import app.animation.AnimatorCallback;
import app.config2.EnvConfig;
import app.net.api.WheelApi;
import app.net.support.BaseObserver;
import app.ui.dialog.OverlayDialogs;

import app.base.core.util.ActivityStateUtil;
import app.base.core.util.FragmentResumeListener;
import base.util.DateHelper;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.android.base.net.exception.ApiException;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.game.view.WheelSurfView;
import com.bravatro.aishangguoyuan.remote.model.VmTurnBeginReward;
import com.bravatro.aishangguoyuan.remote.model.VmTurnGetReward;
import com.bravatro.aishangguoyuan.remote.model.VmWheelData;

import java.util.ArrayList;
import java.util.List;

public class WheelOverlay {

    /**
     * Supplies the activity the overlays attach to, plus the resources and strings they use.
     */
    public BaseFragment fragment;
    public String text = "";

    /**
     * overlay is the wheel itself. rulesOverlay is the rules panel, which is dismissed through
     * this field by its own close button.
     */
    public Overlay overlay, rulesOverlay;

    /**
     * At most one timer is active, because startCountdown cancels the previous one first.
     */
    public CountDownTimer countdownTimer;

    /**
     * The list order matches the sector order, and the index of a matching item decides the
     * rotation target.
     */
    public ArrayList<VmWheelData.WheelItemData> items;

    public BridgeWebView webView;

    public ImageView spinButton, rulesButton, closeButton;
    public TextView countdownText, hintText;
    public WheelSurfView wheel;
    /**
     * Run when the wheel overlay is destroyed, if it was set.
     */
    public FragmentResumeListener listener;

    /**
     * 需要先看视频才能抽奖
     */
    public boolean needVideo = false;

    /**
     * Spins remaining according to the last server response. A value of 0 makes a spin click show
     * a toast instead.
     */
    public int leftTimes = 0;

    public WheelOverlay() {

    }

    /**
     * Shows the wheel immediately. fragment is assigned first because showWheel reads it.
     */
    public static WheelOverlay create(BaseFragment fragment, VmWheelData data, BridgeWebView webView) {
        WheelOverlay window = new WheelOverlay();

        window.fragment = fragment;
        window.webView = webView;
        window.showWheel(data);

        return window;
    }

    /**
     * Shared by the spin, rules and close buttons and dispatched by view id. setSpinEnabled
     * reattaches it to the spin button.
     */
    public View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.closeButton:
                OverlayDialogs.dismissOverlay(overlay);

                // Stopping the timer keeps onTick and onFinish from updating views after the wheel
                // is closed.
                cancelCountdown();

                break;
            case R.id.rulesButton:
                showRules();
                break;
            case R.id.spinButton: // 点击抽奖
                // leftTimes is checked before needVideo, so having no spins left wins even when a
                // video is required.
                if (leftTimes == 0) {
                    ToastUtil.show("");
                    return;
                }

                if (needVideo) {
                    showAdDialog();
                } else {
                    requestSpin();
                }
                break;
        }
    };

    /**
     * Opens the rules panel over the wheel. The close handler reads rulesOverlay, which is only
     * assigned after show.
     */
    public final void showRules() {
        if (!ActivityStateUtil.isAlive(fragment)) return;

        Overlay ol = Overlay.create(R.layout.rules_wheel)
                .setCancelable(false);
        ol.setViewListener((overlay, view) -> {
            RelativeLayout windowContainer = view.findViewById(R.id.rules_window);

            view.findViewById(R.id.rules_close).setOnClickListener(v -> {
                OverlayDialogs.dismissOverlay(rulesOverlay);
            });
        });
        ol.setOnDestroy(() -> {
        });
        ol.show(fragment.getActivity());
        rulesOverlay = ol;
    }

    /**
     * Hides close and rules and disables spin while the request is pending. updateState or the API
     * error path restores them.
     */
    public final void requestSpin() {
        ViewUtil.hideAll(closeButton, rulesButton);
        setSpinEnabled(false);

        EventReporter.reportClick("", "");

        WheelApi.getInstance()
                .claimReward()
                .subscribe(new BaseObserver<VmTurnBeginReward>(overlay.disposables) {
                    @Override
                    public void onSuccess(VmTurnBeginReward response) {
                        // found tells whether any item matched. When none does, the wheel does not
                        // rotate and updateState restores the buttons directly.
                        boolean found = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (response.turnReward.id == items.get(i).id) { // 目标id 相同
                                // Worked example: the target is 6 - i + 1, so the item at index 0
                                // gives 7 and the item at index 5 gives 2. The loop scans every
                                // item.
                                wheel.startRotate(6 - i + 1);
                                found = true;
                            }
                        }
                        // 没有对应的格子: 不转, 直接恢复按钮
                        if (!found) updateState(response.leftTimes, response.needVideo, response.countdown);

                        // 监听奖励动画完成
                        wheel.setRotateListener(new AnimatorCallback() {
                            // Fires when the rotation animation ends. winStyle 1 goes to
                            // showWinReward and any other value to showLoseReward.
                            @Override
                            public void onEvent(int type, String from) {
                                if (response.turnReward.winStyle == 1) { // 中奖
                                    showWinReward(response);
                                } else {
                                    showLoseReward(response);
                                }
                            }

                            @Override
                            public void onUpdate(ValueAnimator animation) {
                            }

                            @Override
                            public void applyImage(ImageView animView) {

                            }
                        });
                    }

                    @Override
                    public void onApiError(ApiException apiException) {
                        // The base observer's error handling runs first. Then close, rules and
                        // spin are restored so the user can retry or leave.
                        super.onApiError(apiException);
                        ViewUtil.showAll(closeButton, rulesButton);
                        setSpinEnabled(true);
                    }
                });
    }

    /**
     * The view listener reads data.tables; it must be non-empty, since items.get(0) decides the
     * palette.
     */
    public final void showWheel(VmWheelData data) {
        Overlay ol = Overlay.create(R.layout.layout_wheel)
                .setCancelable(false);
        ol.setViewListener((overlay, view) -> {
            EventReporter.reportPageView("");


            RelativeLayout windowContainer = view.findViewById(R.id.windowContainer);
            rulesButton = view.findViewById(R.id.rulesButton);
            closeButton = view.findViewById(R.id.closeButton);
            spinButton = view.findViewById(R.id.spinButton);

            countdownText = view.findViewById(R.id.countdownText);
            hintText = view.findViewById(R.id.hintText);

            wheel = view.findViewById(R.id.wheel_view_2);
            // The items are kept for matching ids in requestSpin.
            items = data.tables;

            List<String> valueList = new ArrayList<>();
            for (VmWheelData.WheelItemData item : items) {
                valueList.add(item.value + "");
            }
            // values stays null when there are no items. If the list fits in the six-slot array it
            // is copied into it, and the slot after the last entry is set to null.
            String[] values = null;
            if (valueList.size() > 0)
                values = valueList.toArray(new String[6]);

            Integer[] colors;
            // Type 2 on the first item selects the first two-color palette, and any other type
            // selects the second. Both alternate their colors over six sectors.
            if (items.get(0).type == 2) {
                colors = new Integer[]{
                        Color.parseColor("#FFD54F"),
                        Color.parseColor("#FF8A65"),
                        Color.parseColor("#FFD54F"),
                        Color.parseColor("#FF8A65"),
                        Color.parseColor("#FFD54F"),
                        Color.parseColor("#FF8A65"),};
            } else {
                colors = new Integer[]{
                        Color.parseColor("#81D4FA"),
                        Color.parseColor("#CE93D8"),
                        Color.parseColor("#81D4FA"),
                        Color.parseColor("#CE93D8"),
                        Color.parseColor("#81D4FA"),
                        Color.parseColor("#CE93D8"),};
            }
            List<Bitmap> images = new ArrayList<>();
            // Even indices get wheel_center_1 and odd indices wheel_center_2, giving one icon per
            // color.
            for (int i = 0; i < colors.length; i++) { // 假设为6个奖励
                if (i % 2 == 0) {
                    images.add(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.wheel_center_1));
                } else {
                    images.add(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.wheel_center_2));
                }
            }

            List<Bitmap> centerBitmaps = WheelSurfView.processIcons(images);

            WheelSurfView.Builder builder = new WheelSurfView.Builder();
            builder.setColors(colors);
            builder.setTexts(values);
            builder.setIcons(centerBitmaps);
            builder.setType(1);
            builder.setCount(6);
            builder.setTextColor(R.color.blue_main);
            builder.setTextSize(ViewUtil.dpToPx(18));
            // setCount(6) fixes six sectors whatever the item count. build() is called after every
            // setter and before setConfig.
            builder.build(); //最后调用

            wheel.setConfig(builder);
            spinButton.setOnClickListener(clickListener);
            rulesButton.setOnClickListener(clickListener);
            closeButton.setOnClickListener(clickListener);


            // Sets the initial button state and text from the server data. With 0 spins left and
            // no video required, this starts the countdown.
            updateState(data.leftTimes, data.needVideo, data.countdown);
        });
        ol.setOnDestroy(() -> {
            if (listener != null) listener.onResumed();
        });
        // overlay is stored after show. Later network calls use overlay.disposables.
        ol.show(fragment.getBaseActivity());
        overlay = ol;
    }

    /**
     * A completed video is recorded and leads straight into requestSpin. A failed video leaves the
     * wheel unchanged.
     */
    public final void showAdDialog() {
        RewardVideoLoader loader = RewardVideoLoader.create(fragment, "", 0, new AdDialogListener() {
            @Override
            public void onComplete() {
                AdTracker.record();
                requestSpin();
            }
        }, EnvConfig.REWARD_VIDEO_AD_ID);
        loader.setFailCallback(adError -> {
        });
        loader.play();
    }

    /**
     * The new values are stored even when spinButton is still null, meaning the view listener has
     * not run yet. In that case the view updates are skipped.
     */
    public final void updateState(int leftTimes, boolean needVideo, long countdown) {
        this.needVideo = needVideo;
        this.leftTimes = leftTimes;

        // 选择是否显示按钮
        if (spinButton != null) {
            ViewUtil.showAll(closeButton, rulesButton);
            // Reading the string resource requires a live fragment, so the remaining-times text is
            // only updated then.
            if (ActivityStateUtil.isAlive(fragment)) {
                String txt = String.format(fragment.getString(R.string.wheel_left_times), leftTimes);
                countdownText.setText(txt);
            }

            // needVideo takes precedence. With 0 spins and no video, the button is not re-enabled
            // here, and the leftTimes check in clickListener stops any click that still arrives.
            if (needVideo) {
                setSpinEnabled(true);
                spinButton.setImageResource(R.drawable.btn_view_ad);
                hintText.setVisibility(View.GONE);
            } else {
                if (leftTimes == 0) {// 倒计时，页面还剩0次,如果一次都不能操作
                    spinButton.setImageResource(R.drawable.btn_unable);
                    hintText.setVisibility(View.VISIBLE);

                    startCountdown(countdown);
                } else {
                    setSpinEnabled(true);
                    spinButton.setImageResource(R.drawable.btn_darw_wheel);
                    hintText.setVisibility(View.GONE);
                }
            }
        }
    }

    // ------------------
    // 倒计时
    // ------------------

    public void cancelCountdown() {
        // The field is cleared so that a repeat call does nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * countdown is in milliseconds. For example, 5000 updates the hint about once a second for
     * five seconds, then onFinish runs.
     */
    public final void startCountdown(long countdown) {
        cancelCountdown();

        countdownTimer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onFinish() {
                // Same guard as in onTick, so a timer that fires without the hint view does
                // nothing.
                if (hintText == null) {
                    return;
                }
                // Shows a zero time, then after 500 ms restores the draw state.
                String txt = DateHelper.formatTime(0);
                hintText.setText(txt);

                // 回到准备状态
                hintText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpinEnabled(true);

                        spinButton.setImageResource(R.drawable.btn_darw_wheel);
                        hintText.setVisibility(View.GONE);

                        // 剩余次数和是否要看视频以服务器为准 (倒计时为 0 时不再取, 免得反复请求)
                        if (countdown > 0) {
                            WheelApi.getInstance().getWheelData().subscribe(new BaseObserver<VmWheelData>(overlay.disposables) {
                                @Override
                                public void onSuccess(VmWheelData data) {
                                    // The refreshed data goes through updateState, which may start
                                    // another countdown.
                                    updateState(data.leftTimes, data.needVideo, data.countdown);
                                }
                            });
                        }
                    }
                }, 500);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (hintText == null) {
                    return;
                }
                String hintString = DateHelper.formatTime(millisUntilFinished);
                hintText.setText(hintString);
            }
        }.start();
    }

    //获取奖励
    public final void fetchReward(int type) {

        // The type argument is sent to the server. A response type of 1 becomes popup type 0,
        // which shows the money icon, and any other type becomes popup type 1.
        WheelApi.getInstance()
                .addTurnReward(type)
                .subscribe(new BaseObserver<VmTurnGetReward>(overlay.disposables) {
                    @Override
                    public void onSuccess(VmTurnGetReward response) {
                        if (response.type == 1) { // 金币
                            RewardPopup.create(fragment, 0, response.reward, "");
                        } else {
                            RewardPopup.create(fragment, 1, response.reward, "");
                        }
                    }
                });
    }

    /**
     * Toggles both the clickable flag and the listener. spinButton must already be bound by
     * showWheel's view listener.
     */
    public final void setSpinEnabled(boolean enable) {
        if (enable) {
            spinButton.setClickable(true);
            spinButton.setOnClickListener(clickListener);
        } else {
            spinButton.setClickable(false);
            spinButton.setOnClickListener(null);
        }
    }

    /**
     * Returns this for chaining after create. The destroy hook reads the field when it runs, so
     * setting it after create still takes effect.
     */
    public WheelOverlay setListener(FragmentResumeListener listener) {
        this.listener = listener;
        return this;
    }

    // 中奖提示
    public final void showWinReward(VmTurnBeginReward response) {
        // State is refreshed from the spin response first, so the buttons reflect the server's
        // count before the claim request goes out.
        updateState(response.leftTimes, response.needVideo, response.countdown);
        fetchReward(1);
    }


    // 提示
    public final void showLoseReward(VmTurnBeginReward response) {
        // Follows the same path as showWinReward: refresh the state from the response, then claim
        // with type 1.
        updateState(response.leftTimes, response.needVideo, response.countdown);
        fetchReward(1);
    }
}
