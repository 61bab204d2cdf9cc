// Stand-in for the ad SDK group's rewarded video (no registry serves the SDK).
package com.coohua.adsdkgroup.model.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adsdk.callback.RewardAdListener;

import com.coohua.adsdkgroup.model.CAdData;

/**
 * A loaded rewarded video. showAd plays it: shown at once, completed and closed after
 * VIDEO_MILLIS; skip() is the viewer leaving early.
 */
public class CAdVideoData extends CAdData {
    public static final long VIDEO_MILLIS = 15000;

    protected final int renderType;
    protected RewardAdListener rewardAdListener;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = () -> {
        if (rewardAdListener == null) return;
        rewardAdListener.onVideoComplete();
        rewardAdListener.onAdClose();
    };

    public CAdVideoData(int adType, int renderType, String title, Object adEntity) {
        super(adType, title, "", adEntity);
        this.renderType = renderType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void showAd(Activity activity) {
        handler.post(() -> {
            if (rewardAdListener != null) rewardAdListener.onAdShow();
        });
        handler.postDelayed(finish, VIDEO_MILLIS);
    }

    public void skip() {
        handler.removeCallbacks(finish);
        if (rewardAdListener == null) return;
        rewardAdListener.onSkipped();
        rewardAdListener.onAdClose();
    }
}
