/*
 * Listener for the water-shortage reward video. After completion, it records the ad and requests
 * water from WaterApi. The fragment and JS callback pass to WaterShortageObserver, which replies
 * to the page.
 */
package com.bravatro.aishangguoyuan.support_tech.browser.js;

import app.ad.config.AdTracker;
import app.ad.sdk.AdDialogListener;
import app.net.api.WaterApi;

import lib.core.base.bridge.JsCallback;

import com.android.base.controller.BaseFragment;

public class WaterShortageAction extends AdDialogListener {
  public final BaseFragment fragment;
  public final JsCallback callback;

  public WaterShortageAction(JsBridgeData outer, BaseFragment fragment, JsCallback callback) {
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public void onComplete() {
    AdTracker.record();
    WaterApi.getInstance().fetchWaterVideo().subscribe(new WaterShortageObserver(this, fragment.disposables));
  }
}
