/*
 * Shows an agreement overlay and reports the user's choice through a callback, 1 for agree and 0
 * for disagree. onInit makes the content scrollable and builds a tip line whose two titles are
 * clickable links to in-app browser pages for bundled HTML files. It also wires both buttons.
 * Either button closes the overlay and removes it from the page stack before the callback fires,
 * so the caller gets the result once the overlay is gone.
 */
package com.bravatro.aishangguoyuan.game.overlay;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.launcher.AssetUrlUtil;
import app.config2.ClickThrottle;

import lib.android.base.callback.Callback;

import com.android.base.controller.ViewBindingFragment;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.databinding.OverlayPrivacyAgreementBinding;
import com.bravatro.aishangguoyuan.game.utils.SpanUtils;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;

public class OverlayInstallAgreement extends ViewBindingFragment<OverlayPrivacyAgreementBinding> {

  /**
   * Must not be null, because both buttons call it without a check.
   */
  public Callback<Integer> resultCallback;

  public OverlayInstallAgreement(Callback<Integer> resultCallback) {
    this.resultCallback = resultCallback;
  }

  public static OverlayInstallAgreement newInstance(Callback<Integer> resultCallback) {
    return new OverlayInstallAgreement(resultCallback);
  }

  @Override
  public OverlayPrivacyAgreementBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
    return binding = OverlayPrivacyAgreementBinding.inflate(inflater, container, false);
  }

  @Override
  public void onInit() {
    binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    View.OnClickListener agreeListener = v ->{
      close();
      pageStack().remove(this);
      resultCallback.back(1);
    };
    // Red colours the two clickable titles, and blue the plain text around them.
    int red = Color.parseColor("#FFDC0000");
    int blue = Color.parseColor("#FF05447F");
    SpanUtils.with(binding.tvTip)
        .append("你可以通过阅读完整版")
        .setForegroundColor(blue)
        .append("《用户协议》")
        .setClickSpan(red, false, view -> {
          // Taps that isRapidRepeat flags as rapid repeats are dropped, so browser pages do not
          // stack up.
          if (ClickThrottle.isRapidRepeat())return;
          open(BrowserManor.newInstance(AssetUrlUtil.getUrl("agreement.html")));
        })
        .append("和")
        .setForegroundColor(blue)
        .append("《隐私政策》")
        .setClickSpan(red, false, view -> {
          if (ClickThrottle.isRapidRepeat()) return;
          open(BrowserManor.newInstance(AssetUrlUtil.getUrl("privacy.html")));
        })
        .append("了解详细信息。如你同意,请点击”同意开始接受我们的服务")
        .setForegroundColor(blue)
        .create();

    binding.btnAgree.setOnClickListener(agreeListener);
    binding.btnDisagree.setOnClickListener(v -> {
      close();
      pageStack().remove(this);
      resultCallback.back(0);
    });
  }

  @Override
  public int layoutId() {
    return R.layout.overlay_privacy_agreement;
  }


}
