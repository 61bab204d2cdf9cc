package com.bravatro.aishangguoyuan.application;

import android.content.res.Resources;

import com.android.base.application.BaseApp;
import com.android.base.helper.Pref;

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
}
