/*
 * Handles the finishTask response for a task video; the base class registers the subscription in
 * the container passed in. On success, a HomeGame fragment is told which taskId finished; any
 * other fragment does nothing.
 */
package com.bravatro.aishangguoyuan.support_tech.browser.js;

import app.net.support.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;

public class LiveVideoObserver extends BaseObserver<VmResultString> {
  public final LiveVideoAction outer;

  public LiveVideoObserver(LiveVideoAction outer, CompositeDisposable container) {
    super(container);
    this.outer = outer;
  }

  @Override
  public void onSuccess(VmResultString resultString) {
    if (outer.fragment instanceof HomeGame) {
      ((HomeGame) outer.fragment).onTaskVideoCompleted(outer.taskId);
    }
  }
}
