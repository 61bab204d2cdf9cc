/*
 * Reward-video listener for a task video. When the video completes, it records the ad, submits
 * finishTask for taskId, and hands the response to LiveVideoObserver, whose subscription joins the
 * fragment's disposables.
 */
package com.bravatro.aishangguoyuan.support_tech.browser.js;

import app.ad.config.AdTracker;
import app.ad.sdk.AdDialogListener;
import app.net.api.UserApi;

import com.android.base.controller.BaseFragment;

/**
 * 直客视频：taskId
 */
public class LiveVideoAction extends AdDialogListener {
  public final int taskId;
  public final BaseFragment fragment;

  public LiveVideoAction(JsBridgeData data, int taskId, BaseFragment fragment) {
    super();
    this.taskId = taskId;
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    // 日志
    AdTracker.record();
    // 提交
    UserApi.getInstance().finishTask(taskId).subscribe(new LiveVideoObserver(this, fragment.disposables));
  }
}
