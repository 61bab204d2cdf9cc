package app.base.core.config;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.application.App;

import app.base.core.device.DeviceInfo;

/**
 * The app's product settings sent to the server and shown to the user. Each value can be set
 * in the preferences under its name (e.g. "appId"); otherwise the default below is used.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getAppId() {
        return Pref.getInt("appId", 1);
    }

    public int getPkgId() {
        return Pref.getInt("pkgId", 1);
    }

    public String getProduct() {
        return Pref.getString("product", "aishangguoyuan");
    }

    public String getChannel() {
        return DeviceInfo.channel;
    }

    public String getCopyright() {
        return Pref.getString("copyright", "Copyright © 爱上果园");
    }

    public String getQq() {
        return Pref.getString("qq", "");
    }

    public String getWxAppId() {
        return Pref.getString("wxAppId", "");
    }

    public String getDeviceId() {
        return DeviceInfo.deviceId;
    }

    public String getUserId() {
        return App.userId();
    }
}
