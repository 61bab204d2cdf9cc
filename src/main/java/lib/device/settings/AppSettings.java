package lib.device.settings;

import android.os.Build;

import com.android.base.application.BaseApp;

/**
 * The device's settings for this app.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** Whether the app may install the apps it downloads. */
    public boolean hasImproveInstall() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || BaseApp.instance().getPackageManager().canRequestPackageInstalls();
    }
}
