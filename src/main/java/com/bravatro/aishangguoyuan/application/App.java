package com.bravatro.aishangguoyuan.application;

import android.content.res.Resources;
import android.os.SystemClock;

import com.android.base.application.BaseApp;
import com.android.base.broadcast.BatteryReceiver;
import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.ad.SplashHotActivity;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.R;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.launcher.EventBusHelper;
import app.launcher.LocationHelper;
import app.lifecycle.ActivityCounter;

/**
 * The application: holds the current {@link User}.
 */
public class App extends BaseApp {
    private static User user;
    private static boolean restrict;

    public static App instance() {
        return (App) BaseApp.instance();
    }

    public static Resources resources() {
        return instance().getResources();
    }

    public static synchronized User user() {
        if (user == null) user = User.load();
        return user;
    }

    public static String userId() {
        return user().getUserId();
    }

    public static boolean isAnonymous() {
        return user().isAnonymous();
    }

    /** Whether the server limits this account's region ("isRestricted" of the account info). */
    public static boolean isRestrict() {
        return restrict;
    }

    /** A change is posted as "RESTRICT_CHANGE", on which Home rebuilds its tabs. */
    public static void setRestrict(boolean restricted) {
        if (restrict == restricted) return;
        restrict = restricted;
        EventBusHelper.postEvent("RESTRICT_CHANGE");
    }

    /** Forgets the user: the next start registers or logs in anew. */
    public static synchronized void logout() {
        Pref.remove(user());
        user = new User();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(getString(R.string.sa_server_url)));
        BatteryReceiver.register(this);
        LocationHelper.getInstance().start();
        registerActivityLifecycleCallbacks(new ActivityCounter(new ActivityCounter.ForegroundListener() {
            @Override
            public void onForeground() {
                // Back from the background after VmConf.hotTime seconds: the hot splash ad.
                if (backgroundTime > 0 && SystemClock.elapsedRealtime() - backgroundTime >= VmConf.load().hotTime * 1000L) {
                    SplashHotActivity.invoke(MainActivity.current());
                }
            }

            @Override
            public void onBackground() {
                backgroundTime = SystemClock.elapsedRealtime();
            }
        }));
    }

    private long backgroundTime;
}
