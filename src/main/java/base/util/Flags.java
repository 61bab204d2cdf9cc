package base.util;

/**
 * Switch for the optional reports (e.g. the resident notification's "AppPush" event): on unless
 * the preference "report_enabled" turns it off.
 */
public class Flags {
    public static boolean isEnabled() {
        return com.android.base.helper.Pref.getBoolean("report_enabled", true);
    }
}
