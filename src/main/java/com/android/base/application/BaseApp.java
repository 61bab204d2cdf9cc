/*
 * Keeps the running application in a static field from onCreate on, so any code can reach it;
 * before that, instance() returns null.
 */
package com.android.base.application;

import android.app.Application;

/**
 * The application, reachable from anywhere through {@link #instance()}.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getApplicationId() {
        return getPackageName();
    }
}
