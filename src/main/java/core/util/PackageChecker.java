package core.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.android.base.application.BaseApp;

/**
 * Whether an activity of another app is installed on the device.
 */
public class PackageChecker {

    public static boolean hasActivity(String packageName, String className) {
        try {
            BaseApp.instance().getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
