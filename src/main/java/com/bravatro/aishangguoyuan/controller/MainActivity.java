package com.bravatro.aishangguoyuan.controller;

import android.content.Intent;
import android.os.SystemClock;

import com.android.base.controller.BaseActivity;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.splash.Splash;

import app.base.core.util.ToastUtil;
import app.push.PushIntentHandler;
import lib.app.core.page.Page;

/**
 * The one activity that hosts the app's pages.
 */
public class MainActivity extends BaseActivity {
    /** Two back presses within this time leave the app. */
    public static final long EXIT_INTERVAL = 2000;

    private static MainActivity current;
    private long lastBackTime;

    /** Opens the page in the running MainActivity. */
    public static void open(Page page) {
        if (current != null && !current.isFinishing()) current.openPage(page);
    }

    public static MainActivity current() {
        return current;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int containerId() {
        return R.id.main_container;
    }

    @Override
    public void onInit() {
        current = this;
        openPage(Splash.newInstance(false));
    }

    /** A tapped push notification reaches the running activity (singleTask) here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushIntentHandler.handleIntent(intent);
    }

    /** Leaves the app on the second back press within {@link #EXIT_INTERVAL}. */
    public void tryFinish() {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.show(getString(R.string.press_again_to_exit));
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }
}
