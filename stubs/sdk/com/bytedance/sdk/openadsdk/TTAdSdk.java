// Stand-in for Pangle's SDK entry point.
package com.bytedance.sdk.openadsdk;

/**
 * getSDKVersion returns one fixed text, unlike Pangle's SDK, which reports its real version.
 */
public class TTAdSdk {
    private static final AdManager MANAGER = new AdManager();

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static class AdManager {
        public String getSDKVersion() {
            return "stand-in";
        }
    }
}
