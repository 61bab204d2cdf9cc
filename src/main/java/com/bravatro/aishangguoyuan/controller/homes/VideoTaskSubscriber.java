/*
 * Handles the finish-daily-task response for a reward video. Errors and non-positive rewards are
 * reported under "signVideo"; positive amounts open the page's reward dialog.
 */
package com.bravatro.aishangguoyuan.controller.homes;

import app.net.support.BaseObserver;
import app.remote.report.ReasonReporter;
import io.reactivex.disposables.CompositeDisposable;

import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.remote.model.VmDailyTask;

public class VideoTaskSubscriber extends BaseObserver<VmDailyTask> {
    public final VideoTaskCallback callback;

    public VideoTaskSubscriber(VideoTaskCallback callback, CompositeDisposable lifecycleOwner) {
        super(lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onApiError(ApiException e) {
        super.onApiError(e);
        ReasonReporter.reportGold("signVideo", e.getDisplayMessage());
    }

    @Override
    public void onSuccess(VmDailyTask vmResult) {
        int rateReward = vmResult.rateReward;
        // For example, rateReward 30 opens the dialog with 30 coins and passes ppbReward along,
        // while 0 opens nothing and reports "0". mode 1 sets the ad flag.
        if (rateReward > 0) {
            VideoTaskCallback c = this.callback;
            c.home.showRewardDialog(c.home, rateReward, "任务奖励弹窗",
                    c.mode == 1, vmResult.ppbReward);
        } else {
            ReasonReporter.reportGold("signVideo", String.valueOf(rateReward));
        }

    }
}
