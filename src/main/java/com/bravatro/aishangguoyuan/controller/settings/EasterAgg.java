/*
 * Hidden diagnostic page that shows the current user id, WxCode, access key, version and channel,
 * last known location and the selected API environment. It also lets the environment be switched.
 * It is reached through bindTouchListeners, which another page calls with two of its views.
 * Tapping the access key or WxCode copies that value to the clipboard. Choosing an environment
 * saves it to preferences, then logs out and ends the process, so the next launch starts with the
 * new setting.
 */
package com.bravatro.aishangguoyuan.controller.settings;

import android.view.View;
import android.widget.TextView;

import lib.app.core.build.AppInfo;
import app.config2.EnvConfig;
import lib.base.common.util.ChannelUtil;
import app.base.core.util.ToastUtil;
import app.launcher.LocationHelper;
import app.notification.DoubleTapDetector;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;

public class EasterAgg extends BaseFragment implements View.OnClickListener {
    public static EasterAgg newInstance() {
        return new EasterAgg();
    }

    public TextView productionOption,
            stagingOption,
            testOption,
            devOption,
            userIdText,
            channelText,
            locationText,
            accessKeyText,
            wxCodeText;

    @Override
    public int layoutId() {
        return R.layout.fm_settings_easter_agg;
    }

    @Override public void onInit() {
        productionOption = findView(R.id.p);
        stagingOption    = findView(R.id.s);
        testOption       = findView(R.id.t);
        devOption        = findView(R.id.d);
        userIdText       = findView(R.id.userId);
        wxCodeText       = findView(R.id.wxCode);
        channelText      = findView(R.id.channel);
        locationText     = findView(R.id.location);
        accessKeyText    = findView(R.id.accessKey);

        productionOption.setOnClickListener(this);
        stagingOption   .setOnClickListener(this);
        testOption      .setOnClickListener(this);
        devOption       .setOnClickListener(this);

        // Both copy handlers read the current user at click time, not the text shown on screen.
        accessKeyText   .setOnClickListener(v -> {
            ChannelUtil.copyToClipboard(App.user().getAccessKey());
            ToastUtil.show("");
        });
        wxCodeText   .setOnClickListener(v -> {
            ChannelUtil.copyToClipboard(App.user().getWxCode());
            ToastUtil.show("");
        });

        bindUserInfo();
    }

    /**
     * Static, so the two listeners share it across instances. It starts at 0, so a second-view
     * callback on its own is far past 3000 ms and opens nothing.
     */
    public static long lastTouchTime;

    /** Opens this page when the second view's touch callback follows the first's within 3 seconds. */
    public static void bindTouchListeners(BaseFragment fm, View firstView, View secondView) {
        firstView.setOnTouchListener(new DoubleTapDetector(() -> lastTouchTime = System.currentTimeMillis()));
        secondView.setOnTouchListener(new DoubleTapDetector(() -> {
            if (System.currentTimeMillis() - lastTouchTime < 3000 && null != fm) {
                fm.open(EasterAgg.newInstance());
            }
        }));
    }

    public final void bindUserInfo() {
        userIdText   .setText("" + App.user().getUserId());
        wxCodeText   .setText("WxCode：" + App.user().getWxCode());
        accessKeyText.setText("AccessKey：" + App.user().getAccessKey());
        channelText.setText(AppInfo.versionName + " 更新后渠道：" + AppInfo.channel);
        locationText.setText((App.isRestrict() ? "" : "") + "   Lat:" + LocationHelper.getLastLatitude() +
                "    Lon:" + LocationHelper.getLastLongitude());
        // Only dev, staging and _test match; production or any other value selects the production
        // option.
        switch (EnvConfig.getApiEnv()) {
            case "dev" :
                devOption.setSelected(true); break;
            case "staging" :
                stagingOption.setSelected(true); break;
            case "_test":
                testOption.setSelected(true); break;
            default:
                productionOption.setSelected(true);
        }
    }

    @Override public void onClick(View v) {
        // The dev option can be shown as selected, but clicking it changes nothing.
        if (v.getId() == R.id.d) {
            return;
        }
        String env;
        switch (v.getId()) {
            case R.id.p: env = "production"; break;
            case R.id.s: env = "staging";    break;
            case R.id.t: env = "_test";      break;
            default:     env = null;         break;
        }
        // commit writes synchronously and returns whether it succeeded. Only on success do logout,
        // finishing the activity and killing the process run, in that order, so the saved value is
        // in place before the process ends.
        if (Pref.edit().putString("apiEnv", env)
                .commit()) {
            App.logout();
            getBaseActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
