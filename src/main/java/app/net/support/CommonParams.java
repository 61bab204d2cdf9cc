/*
 * Supplies the header map attached to requests. It is one static ArrayMap filled lazily: device,
 * app and config values are written on the first call that finds the key missing and then kept,
 * gps is rewritten on every call, and accessKey follows the current user's token. Every caller
 * gets the same map instance, so a change made through one returned map is seen by all later
 * callers.
 */
package app.net.support;

import android.os.Build;

import androidx.collection.ArrayMap;

import app.base.core.util.LoginChecker;
import app.base.core.config.AppConfig;
import app.base.core.device.DeviceInfo;
import app.launcher.LocationHelper;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.application.App;

import java.util.Map;

public class CommonParams {

    public static Map<String, Object> params;

    static {
        params = new ArrayMap<>();
    }

    /**
     * 构建公共的参数
     */
    public static Map<String, Object> buildParams() {
        // containsKey is used instead of a null check, so a value stored once stays, even if it
        // was null or empty when first read, until the process restarts.
        if (!params.containsKey("deviceId")) {
            params.put("deviceId", DeviceInfo.deviceId);
        }
        if (!params.containsKey("brand")) {
            params.put("brand", Build.MANUFACTURER);
        }
        if (!params.containsKey("bs")) {
            params.put("bs", "default");
        }
        if (!params.containsKey("appVersion")) {
            params.put("appVersion", "1.0.0");
        }
        if (!params.containsKey("os")) {
            params.put("os", "android");
        }
        if (!params.containsKey("channel")) {
            params.put("channel", DeviceInfo.channel);
        }
        if (!params.containsKey("romVersion")) {
            params.put("romVersion", "default");
        }
        if (!params.containsKey("osVersion")) {
            params.put("osVersion", Build.VERSION.RELEASE);
        }
        if (!params.containsKey("pkg")) {
            params.put("pkg", "com.bravatro.aishangguoyuan");
        }
        if (!params.containsKey("pkgId")) {
            params.put("pkgId", AppConfig.getInstance().getPkgId());
        }
        if (!params.containsKey("appId")) {
            params.put("appId", AppConfig.getInstance().getAppId());
        }
        if (!params.containsKey("oaid")) {
            params.put("oaid", Pref.getString("oaid", ""));
        }
        if (!params.containsKey("mac")) {
            params.put("mac", DeviceInfo.mac);
        }
        // Example: latitude 30.5 and longitude 114.2 give "30.5,114.2"; with no location it reads
        // "0.0,0.0".
        params.put("gps", LocationHelper.getLastLatitude() + "," + LocationHelper.getLastLongitude());
        // With no user the accessKey entry is left untouched and keeps whatever an earlier call
        // stored; with a user, an invalid token removes it so that an old key is not sent.
        if (App.user() != null) {
            String accessToken = App.user().getAccessKey();
            if (LoginChecker.isValid(accessToken)) {
                params.put("accessKey", accessToken);
            } else {
                params.remove("accessKey");
            }
        }
        return params;
    }

}
