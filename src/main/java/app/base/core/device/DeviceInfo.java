package app.base.core.device;

import android.content.pm.PackageInfo;

import com.android.base.application.BaseApp;
import com.android.base.helper.Pref;

import java.util.UUID;

import lib.base.common.util.ChannelUtil;

/**
 * This device as the server knows it. The values are filled on first use and never null, since
 * they are sent as request headers.
 */
public class DeviceInfo {
    /** A random id made on the first start and kept in the preferences. */
    public static String deviceId = loadDeviceId();
    public static String channel = ChannelUtil.getChannel() == null ? "default" : ChannelUtil.getChannel();
    /** Android hands apps no real MAC address; this is the value it reports instead. */
    public static String mac = "02:00:00:00:00:00";
    public static String appVersion = loadAppVersion();

    public static String getDeviceId() {
        return deviceId;
    }

    private static String loadDeviceId() {
        String id = Pref.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            Pref.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    private static String loadAppVersion() {
        try {
            PackageInfo info = BaseApp.instance().getPackageManager().getPackageInfo(BaseApp.instance().getPackageName(), 0);
            return info.versionName == null ? "1.0.0" : info.versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }
}
