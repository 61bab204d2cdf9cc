/*
 * Opens a URL with an ACTION_VIEW intent started from the application instance, preferring one of
 * two known browser activities.
 */
package app.notify;

import android.content.Intent;
import android.net.Uri;

import core.util.PackageChecker;

import com.android.base.application.BaseApp;

public class BrowserLauncher {


    /**
     * 调用浏览器打开url
     *
     * @param uri uri
     */
    public static void openInBrowser(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The two packages are checked in order and the first found is used; when neither
            // exists, the intent has no component and the system resolves it. NEW_TASK is needed
            // because the start comes from the application rather than an activity, and any
            // failure is only printed.
            if (PackageChecker.hasActivity("com.android.browser",
                    "com.android.browser.BrowserActivity")) {
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
            } else if (PackageChecker.hasActivity("com.tencent.mtt",
                    "com.tencent.mtt.MainActivity")) {
                intent.setClassName("com.tencent.mtt",
                        "com.tencent.mtt.MainActivity");
            }
            BaseApp.instance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(String url) {
        openInBrowser(Uri.parse(url));
    }
}
