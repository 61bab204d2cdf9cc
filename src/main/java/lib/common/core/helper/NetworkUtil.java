/*
 * Handles network and package queries about other apps. The connectivity check goes through an
 * instance that holds the application context, made anew by each getInstance call. The app helpers
 * are static and use BaseApp's context, so the activities they start need FLAG_ACTIVITY_NEW_TASK.
 */
package lib.common.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.base.application.BaseApp;
import com.bravatro.aishangguoyuan.wxapi.AppFileProvider;

import java.io.File;

/**
 * Network state, and other apps on the device: whether one is installed, start, install or
 * uninstall it.
 */
public class NetworkUtil {
    private final Context context;

    private NetworkUtil(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(context == null ? BaseApp.instance() : context);
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null, which counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return getInstance(BaseApp.instance()).isConnected();
    }

    public static boolean isInstalled(String packageName) {
        if (packageName == null) return false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which turns into false.
            BaseApp.instance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        if (packageName == null) return;
        Intent intent = BaseApp.instance().getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is missing or has no launcher activity;
        // nothing starts then.
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.instance().startActivity(intent);
    }

    public static void uninstallApp(String packageName) {
        // ACTION_DELETE with a package: URI opens the system uninstall dialog, which the user must
        // confirm.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.instance().startActivity(intent);
    }

    /** Opens the system installer for the APK file at the path. */
    public static void installApk(String apkPath, Activity activity) {
        // Falls back to the application context when no activity is given.
        Context context = activity != null ? activity : BaseApp.instance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Handed over as the app's own content:// link (a file:// one fails on Android 7 and later).
        Uri uri = FileProvider.getUriForFile(context, AppFileProvider.class.getName(), new File(apkPath));
        // The link uses AppFileProvider's class name as its authority, which must equal the
        // authority the provider is declared with.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content link, and NEW_TASK lets the start
        // succeed when the context is the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
