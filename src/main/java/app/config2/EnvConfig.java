package app.config2;

import com.android.base.helper.Pref;

/**
 * The server environment the app talks to (Pref "apiEnv", switched in EasterAgg) and the ad
 * position ids of the app's ad places.
 */
public class EnvConfig {
    /** Splash ad. */
    public static final int SPLASH_AD_ID = 1000100;
    /** Feed ad at the bottom of the profile page. */
    public static final int PROFILE_FEED_AD_ID = 1000101;
    /** Feed ad in the reward dialogs. */
    public static final int DIALOG_FEED_AD_ID = 1000097;
    /** Rewarded video. */
    public static final int REWARD_VIDEO_AD_ID = 1000102;
    /** Interstitial feed ad over the game. */
    public static final int INTERSTITIAL_AD_ID = 1000103;

    public static final String PRODUCTION = "production";

    /** "production", "staging", "_test" or "dev"; production unless switched. */
    public static String getApiEnv() {
        return Pref.getString("apiEnv", PRODUCTION);
    }

    public static String getEnv() {
        return getApiEnv();
    }
}
