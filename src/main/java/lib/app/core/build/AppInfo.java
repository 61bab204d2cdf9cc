package lib.app.core.build;

import android.content.pm.PackageManager;

import com.android.base.application.BaseApp;

import lib.base.common.util.ChannelUtil;

/**
 * The installed build: its version name and the channel it was built for.
 */
public class AppInfo {
    public static String versionName = versionName();
    public static String channel = ChannelUtil.getChannel();

    private static String versionName() {
        try {
            return BaseApp.instance().getPackageManager()
                    .getPackageInfo(BaseApp.instance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
