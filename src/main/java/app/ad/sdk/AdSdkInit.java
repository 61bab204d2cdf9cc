package app.ad.sdk;

import com.bravatro.aishangguoyuan.application.App;
import com.coohua.adsdkgroup.AdSdk;

/**
 * Sets the ad SDK up once per process and tells it who the user is.
 */
public class AdSdkInit {

    public static void initIfNeeded() {
        if (!AdSdk.isInited()) AdSdk.init(App.instance(), App.userId());
    }

    /** After a login: the ads are requested for the new user. */
    public static void refreshUserProperty() {
        initIfNeeded();
        AdSdk.setUserId(App.userId());
    }
}
