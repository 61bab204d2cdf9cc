package com.bravatro.aishangguoyuan.application;

import android.content.res.Resources;

import com.android.base.application.BaseApp;
import com.android.base.broadcast.BatteryReceiver;
import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.R;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.launcher.LocationHelper;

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

    public static void setRestrict(boolean restricted) {
        restrict = restricted;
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
    }
}
