package com.coohua.adsdkgroup;

import android.app.Application;

/**
 * Stand-in for the set-up of the coohua ad SDK group (com.coohua.adsdkgroup), which no registry
 * serves: it keeps the application and the user the ads are requested for.
 */
public class AdSdk {
    private static Application application;
    private static String userId;

    public static void init(Application app, String user) {
        application = app;
        userId = user;
    }

    public static boolean isInited() {
        return application != null;
    }

    public static void setUserId(String user) {
        userId = user;
    }

    public static String getUserId() {
        return userId;
    }
}
