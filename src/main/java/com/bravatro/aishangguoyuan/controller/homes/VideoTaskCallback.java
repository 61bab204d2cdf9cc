/*
 * Ad listener for the task-hall reward video. When playback completes, it marks daily task taskKey
 * finished and hands the response to VideoTaskSubscriber.
 */
package com.bravatro.aishangguoyuan.controller.homes;

import app.net.api.DailyTaskApi;
import app.ad.sdk.AdDialogListener;

// 任务大厅-激励视频任务
public class VideoTaskCallback extends AdDialogListener {
    public final String taskKey;
    public final HomeTask home;
    public final int mode;

    public VideoTaskCallback(HomeTask home, String taskKey, int mode) {
        this.home = home;
        this.taskKey = taskKey;
        this.mode = mode;
    }

    @Override
    public void onComplete() {
        // Subscribes with the page's disposables, sharing its container.
        DailyTaskApi.getInstance().finishDailyTask(taskKey)
                .subscribe(new VideoTaskSubscriber(this, HomeTask.getDisposables(home)));
    }
}
