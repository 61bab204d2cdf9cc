// Stand-in for the ad SDK group's rewarded-video listener (no registry serves the SDK).
package adsdk.callback;

import android.view.View;

/** Events of one rewarded video while it is shown. */
public interface RewardAdListener {
    void onAdShow();

    void onAdClick(View view);

    void onSkipped();

    void onVideoComplete();

    void onExtraReward();

    void onAdClose();

    void onDownloadStart();

    void onDownloading(long progress, long total);

    void onDownloadFinished();

    void onInstalled();
}
