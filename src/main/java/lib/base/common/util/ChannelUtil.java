package lib.base.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.base.application.BaseApp;

/**
 * The install channel (manifest meta-data "CHANNEL") and copying texts to the clipboard.
 */
public class ChannelUtil {

    /** The channel the app was built for, or null when the manifest names none. */
    public static String getChannel() {
        try {
            ApplicationInfo info = BaseApp.instance().getPackageManager()
                    .getApplicationInfo(BaseApp.instance().getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? null : String.valueOf(channel);
        } catch (Exception e) {
            return null;
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }
}
