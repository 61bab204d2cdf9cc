/*
 * Appends query parameters to a URL through chained calls. addParam decides between "?" and "&"
 * and skips a value that is null or already present. Most add methods read one device, config,
 * user or preference value and forward it to addParam. addCommonParams chains most of them in a
 * fixed order. Instances come from fromUrl, which reuses one static builder. So each fromUrl call
 * replaces the URL of any builder handed out earlier.
 */
package app.launcher;

import android.os.Build;
import android.text.TextUtils;

import app.base.core.config.AppConfig;
import app.base.core.device.DeviceInfo;
import app.config2.EnvConfig;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.remote.model.VmConf;

public class UrlBuilder {
    public String url;
    /**
     * Every fromUrl call returns this same object with its URL swapped, so two callers building
     * URLs at once would overwrite each other's URL.
     */
    public static UrlBuilder instance;

    public UrlBuilder(String url) {
        this.url = url;
    }

    public static UrlBuilder fromUrl(String url) {
        if (instance == null) {
            instance = new UrlBuilder(url);
        } else {
            instance.setUrl(url);
        }

        return instance;
    }

    public UrlBuilder addIntParam(String key, int value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    public UrlBuilder addLongParam(String key, long value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    /**
     * Skips a null value, or a value whose exact "key=value" text already appears anywhere in the
     * URL. For example "a/b" plus os gives "a/b?os=android", and then env "test" gives
     * "a/b?os=android&env=test". Because the check is on text, a URL containing "pkgId=12" also
     * skips pkgId=1. The same key with a different value is appended a second time.
     */
    public UrlBuilder addParam(String key, String value) {
        if (value == null) return this;

        if (!url.contains(key + "=" + value)) {
            if (url.contains("?")) {
                url += "&" + key + "=" + value;
            } else {
                url += "?" + key + "=" + value;
            }
        }
        return this;
    }

    public UrlBuilder addAccessKey() {
        addParam("accessKey", App.user().getAccessKey());
        return this;
    }

    public UrlBuilder addAppVersion() {
        addParam("appVersion", DeviceInfo.appVersion);
        return this;
    }

    public UrlBuilder addBrand() {
        addParam("brand", Build.MANUFACTURER);
        return this;
    }

    public UrlBuilder addChannel() {
        addParam("channel", DeviceInfo.channel);
        return this;
    }

    /**
     * isPass becomes 1 when VmConf says the app is under market review and 0 otherwise. The order
     * here sets the order of the parameters in the URL.
     */
    public UrlBuilder addCommonParams() {
        return this.addMac()
                .addOaid()
                .addDeviceId()
                .addBrand()
                .addAppVersion()
                .addOs()
                .addChannel()
                .addRom()
                .addOsVersion()
                .addAccessKey()
                .addUserId()
                .addEnv()
                .addPkg()
                .addIntParam("immersion", 1)
                .addIntParam("appId", AppConfig.getInstance().getAppId())
                .addIntParam("pkgId", AppConfig.getInstance().getPkgId())
                .addIntParam("isPass", VmConf.load().marketReview ? 1 : 0);
    }

    public UrlBuilder addDeviceId() {
        addParam("deviceId", DeviceInfo.deviceId);
        return this;
    }

    public UrlBuilder addEnv() {
        addParam("env", EnvConfig.getEnv());
        return this;
    }

    public UrlBuilder addMac() {
        addParam("mac", DeviceInfo.mac);
        return this;
    }

    public UrlBuilder addOaid() {
        // With nothing stored the preference gives an empty string, which is not null, so "oaid="
        // is still appended.
        addParam("oaid", Pref.getString("oaid", ""));
        return this;
    }

    public UrlBuilder addOs() {
        addParam("os", "android");
        return this;
    }

    public UrlBuilder addOsVersion() {
        addParam("osVersion", Build.VERSION.RELEASE);
        return this;
    }

    public UrlBuilder addPkg() {
        addParam("pkg", "com.bravatro.aishangguoyuan");
        return this;
    }

    /**
     * Goes through addParam, so it appends a pkgId and does not replace one; nothing is added when
     * the same value is already present.
     */
    public UrlBuilder updatePkgId() {
        addIntParam("pkgId", AppConfig.getInstance().getPkgId());
        return this;
    }

    public UrlBuilder addRom() {
        addParam("rom", "default");
        return this;
    }

    public UrlBuilder addUserId() {
        addParam("userId", App.userId());
        return this;
    }

    public UrlBuilder replaceParam(String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return this;
        // key is used as a regular expression and value as a replacement string, so $ or \ in
        // value has special meaning to replaceAll. Every match is replaced up to the next "&",
        // including a match at the end of a longer key.
        url = url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        return this;
    }

    private UrlBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
