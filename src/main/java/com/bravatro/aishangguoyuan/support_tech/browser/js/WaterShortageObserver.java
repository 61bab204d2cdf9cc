/*
 * Finishes the water-shortage flow: a successful response shows a reward popup and replies
 * "success", and an API error replies "error".
 */
package com.bravatro.aishangguoyuan.support_tech.browser.js;

import app.net.support.BaseObserver;
import app.overlay.RewardPopup;

import io.reactivex.disposables.CompositeDisposable;

import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;

public class WaterShortageObserver extends BaseObserver<VmResultInt> {
  public final WaterShortageAction outer;

  public WaterShortageObserver(WaterShortageAction outer, CompositeDisposable container) {
    super(container);
    this.outer = outer;
  }

  @Override
  public void onApiError(ApiException e) {
    // BaseObserver's own error handling runs first, then the page is told the request failed.
    super.onApiError(e);
    outer.callback.onCallBack("error");
  }

  @Override
  public void onSuccess(VmResultInt resultInt) {
    // The returned result is the amount shown; for example, a result of 20 shows a popup of 20.
    RewardPopup.create(outer.fragment, 0, resultInt.result, "水滴不足");
    outer.callback.onCallBack("success");
  }
}
