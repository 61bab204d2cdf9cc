package lib.common.core.route;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.base.controller.BaseActivity;
import com.android.base.helper.Pref;

import lib.core.base.permission.PermissionCallback;

/**
 * The runtime permissions: those the app asks for once the user has accepted the agreement, and
 * the calendar ones asked for by the page that adds a reminder.
 */
public class AgreementNavigator {
    public static final int REQUEST_AGREEMENT = 3001;
    public static final int REQUEST_CALENDAR = 3002;
    static final String[] APP_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    static final String KEY_CALENDAR_ASKED = "calendar_permission_asked";
    static PermissionCallback pending;

    /** After the agreement: asks for the permissions the app uses that are not granted yet. */
    public static void launchAgreement(BaseActivity activity) {
        hasPermissions(activity, REQUEST_AGREEMENT, APP_PERMISSIONS);
    }

    /** @return true when all are granted; otherwise asks for them with the request code. */
    public static boolean hasPermissions(Activity activity, int requestCode, String... permissions) {
        if (granted(activity, permissions)) return true;
        if (activity != null) ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /** The calendar permissions: granted, or denied with whether asking again is of use. */
    public static void checkPermission(Activity activity, PermissionCallback callback) {
        if (granted(activity, CALENDAR)) {
            callback.onGranted();
            return;
        }
        boolean firstTime = !Pref.getBoolean(KEY_CALENDAR_ASKED, false);
        if (firstTime) requestPermission(activity, REQUEST_CALENDAR, callback);
        else callback.onDenied(noAsk(activity), false);
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        Pref.edit().putBoolean(KEY_CALENDAR_ASKED, true).apply();
        pending = callback;
        ActivityCompat.requestPermissions(activity, CALENDAR, requestCode);
    }

    /** The user's answer to {@link #requestPermission}, handed on by the activity. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CALENDAR || pending == null) return;
        PermissionCallback callback = pending;
        pending = null;
        boolean all = grantResults.length > 0;
        for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
        if (all) callback.onGranted();
        else callback.onDenied(noAsk(activity), true);
    }

    static boolean noAsk(Activity activity) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, CALENDAR[0]);
    }

    static boolean granted(Activity activity, String... permissions) {
        if (activity == null) return false;
        for (String p : permissions) {
            if (Manifest.permission.PACKAGE_USAGE_STATS.equals(p) ? !usageAccess(activity)
                    : ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Usage access is no runtime permission: the user grants it in the settings, as an app op. */
    static boolean usageAccess(Activity activity) {
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
